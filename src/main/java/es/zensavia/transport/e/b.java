/*
 * Loads a private key, certificate and chain from a PKCS#11 token through the SunPKCS11 provider
 * and keeps them for the rest of the program. b() reads a configuration file, takes a library path
 * from it with a regular expression, optionally finds a token slot through one of two native
 * wrappers and appends that slot to the configuration text, then builds the provider, obtains and
 * loads a KeyStore and picks an alias, key, certificate and chain. c() checks that the key can
 * still be fetched, reloads once through d() on failure and records changes of state in the status
 * object from h.a(); k() drops the provider and, on Windows, closes sessions. Most library calls
 * go through private static wrappers, each of which links one call site through bootstrapCallSite,
 * caches it in its own Linkage cell and invokes the target exactly.
 */
package es.zensavia.transport.e;

import es.zensavia.transport.util.h;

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
import java.security.KeyStoreException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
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
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.branora.transporter.pki.jni.PKCS11JNI;

import sun.security.pkcs11.SunPKCS11;
import sun.security.pkcs11.wrapper.CK_TOKEN_INFO;
import sun.security.pkcs11.wrapper.PKCS11;

public class b {
	private static final Logger log = LoggerFactory.getLogger(b.class);

	/**
	 * Read by every b() call, so a(File) takes effect on the next load, not on data already
	 * loaded.
	 */
	private File configFile = new File(d$d$1.H(""));

	private KeyStore keyStore;

	/**
	 * Passed to the key store load; the initial array is what the call site in cell 0 returns for
	 * a d$d$1.H value.
	 */
	private char[] storePassword = (char[]) toChars(d$d$1.H(""));
	/**
	 * Starts as the very same array as storePassword, so a(char[]) later replaces only the store
	 * password and b(char[]) must be called separately to change this one.
	 */
	private char[] keyPassword = storePassword;

	/**
	 * Stays null until b() picks one; later reloads keep it, because b() only chooses an alias
	 * while this is still null.
	 */
	private String alias = null;
	private PrivateKey privateKey;
	private X509Certificate certificate;
	private String subjectName;
	private X509Certificate[] certificateChain;
	private Provider provider;
	/**
	 * Nothing in this class assigns it after initialization, so b() installs its key managers on
	 * every load.
	 */
	private boolean installKeyManagers = true;
	/**
	 * Set only from group 1 of the configuration match; a later load without a match leaves the
	 * previous value in place.
	 */
	private String libraryPath;
	/**
	 * When set, each JNI wrapper constructor below takes it as an extra first argument.
	 */
	private String providerName;
	/**
	 * When true, b() searches for a slot and appends it to the configuration, and k() closes
	 * sessions on Windows.
	 */
	public static boolean a_2 = true;
	/**
	 * Chooses the native path: true uses the PKCS11 wrapper in findSlot and closeSessions, false
	 * uses the JNI wrapper in findSlotJni and closeSessions.
	 */
	public static boolean b_2 = true;
	public static boolean c = true;

	/**
	 * Rebuilt at the start of every b() call and looked up with the boxed slot number, so a found
	 * slot can be swapped for its mapped value.
	 */
	private Map<Long, Long> slotMap;

	/**
	 * Instances come from the target linked in cell 2 through instance(), or from the
	 * package-level byte constructor.
	 */
	private b() {
	}

	/**
	 * Returns the object produced by the target linked in cell 2; no instance is created or cached
	 * in this method itself.
	 */
	public static b a() {
		return instance();
	}

	/**
	 * Loads or reloads all token state; each field it sets is overwritten, so it can run again
	 * after a failure. Checked security and I/O failures leave as IllegalStateException, while
	 * runtime failures, such as a missing library path in the slot search, escape unchanged.
	 */
	public final void b() {
		log.debug(d$d$1.H(""));
		// Keys and values are what the call sites in cells 3 to 8 return for these constants, so
		// the lookup below compares against those results.
		slotMap = new HashMap<>();
		slotMap.put(longKey0(131071L), longValue0(0L));
		slotMap.put(longKey1(196607L), longValue1(1L));
		slotMap.put(longKey2(262143L), longValue2(2L));
		try {
			final String absolutePath = pathOf(this.configFile);
			log.debug(d$d$1.H(""), absolutePath);
			// The single-argument readFileToString uses the platform default charset; a missing
			// file throws IOException, which the catch below wraps.
			String config = FileUtils.readFileToString(this.configFile);
			log.trace(config);
			// Only the first match and only its group 1 are used; without a match libraryPath
			// keeps its old value, which is null on a first load and then makes the slot search
			// throw.
			final Matcher matcher = newMatcher(compilePattern(d$d$1.H("")), config);
			if (hasMatch(matcher)) {
				libraryPath = group(matcher, 1);
				log.debug(d$d$1.H(""), libraryPath);
			} else {
				log.warn(d$d$1.H(""));
			}
			if (a_2) {
				// findSlotJni returns int, widened here to long so both paths feed the same
				// checks.
				final long slot = b_2 ? this.findSlot() : this.findSlotJni();
				final Long cryptokiSlot = slotMap.get(boxLong(slot));
				final long slotToUse;
				// A negative slot, such as -1 from findSlot when no token matches, becomes slot 0
				// without consulting the map; otherwise a mapped value wins over the raw slot. If
				// findSlot returns 2 and the map has an entry for the boxed 2, the entry's value
				// is used; if it has none, 2 itself is used.
				if (slot < 0) {
					slotToUse = 0L;
				} else if (cryptokiSlot != null) {
					log.debug(d$d$1.H(""), boxLogged(slot), cryptokiSlot);
					slotToUse = unboxLong(cryptokiSlot);
				} else {
					slotToUse = slot;
				}
				// appendText runs first on a builder over the file text, and appendLong then adds
				// the chosen slot; for slotToUse 0 the text ends with the appended fixed text
				// followed by 0.
				config = toText(appendLong(appendText(new StringBuilder(config), d$d$1.H("")), slotToUse));
			}
			log.debug(d$d$1.H(""), config);
			final ByteArrayInputStream configStream = new ByteArrayInputStream((byte[]) toBytes(config));
			// With the Provider.configure API, an argument starting with "--" is read as inline
			// configuration text rather than a file name, so the edited text is used without
			// writing it anywhere.
			final SunPKCS11 pkcs11Provider = (SunPKCS11) Security.getProvider("SunPKCS11").configure("--" + config);
			// Passes the new provider to the call site in cell 21; its int result is not looked
			// at.
			configure(pkcs11Provider);
			// Kept so that k() can act on it during teardown.
			provider = pkcs11Provider;
			keyStore = keyStoreOf(d$d$1.H(""));
			// Loaded with a null input stream and the current store password, passed on unchanged.
			loadKeyStore(keyStore, null, storePassword);
			final List<String> aliases = listAliases();
			// An alias set by an earlier load is reused; chooseAlias runs only on a load where no
			// alias is set yet and the store has at least one entry.
			if ((alias == null) && (aliases.size() > 0)) {
				alias = chooseAlias(aliases);
			}
			log.debug(d$d$1.H(""), alias);
			privateKey = (PrivateKey) getKey(keyStore, alias, keyPassword);
			// Records whether this is the first certificate read, so the full certificate is
			// logged at info once and at debug on each reload.
			final boolean wasNull = (certificate == null);
			certificate = (X509Certificate) certificateOf(keyStore, alias);
			// Cleared before the null check so h() below recomputes it from the new certificate
			// instead of keeping the value cached for the previous one.
			subjectName = null;
			if (certificate == null) {
				throw new IllegalArgumentException(d$d$1.H(""));
			}
			// The serial number passes through the call sites in cells 27 and 26, the second with
			// radix 16.
			log.info(d$d$1.H(""), radixString(serialNumber(certificate), 16));
			if (wasNull) {
				log.info(d$d$1.H(""), certificate);
			} else {
				log.debug(d$d$1.H(""), certificate);
			}
			certificateChain = (X509Certificate[]) getCertificateChain(keyStore, alias);
			// Built from this instance and handed to the call site in cell 29 only when
			// installKeyManagers is set.
			final KeyManager[] keyManagers = new KeyManager[] { new a(this) };
			if (installKeyManagers) {
				applyKeyManagers(keyManagers);
			}
			// Fills the subject cache last, once certificate and chain are in place.
			this.subjectName = h();
			log.debug(d$d$1.H(""));
		} catch (GeneralSecurityException | IOException ex) {
			log.debug(d$d$1.H(""));
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Allows one reload and retry when the first check fails.
	 */
	public final boolean c() {
		return verify(true);
	}

	/**
	 * Synchronized, so concurrent checks and the reload they may start run one at a time. Returns
	 * true when the key can be fetched and touched; on a failure it may reload through d() and run
	 * once more with retry false, so recursion is at most one level deep.
	 */
	private synchronized boolean verify(final boolean retry) {
		// Thrown outside the try, so an instance that never loaded fails at once instead of
		// starting a reload.
		if (keyStore == null) {
			throw new IllegalStateException(b$d$a.U(""));
		}
		final h status = h.a();
		// The source text recorded with each status change comes from the call site in cell 30.
		final String from = resolveString(b$d$a.U(""),
				b$d$a.U(""));
		try {
			log.debug(b$d$a.U(""), alias);
			final Key key = keyFor(keyStore, alias, keyPassword);
			if (key == null) {
				// Inside the try, so a missing key is treated like any other failure and goes
				// through the retry path.
				throw new IllegalStateException(b$d$a.U(""));
			}
			// only the access to the key matters, the result is unused
			key.getAlgorithm();
			// Written only when status.b() is true, which the failure branch sets through a(true);
			// a run of successes therefore leaves the status untouched.
			if (status.b()) {
				status.a(false);
				status.b(from);
			}
			return true;
		} catch (Exception ex) {
			log.error(b$d$a.U(""), ex);
			// d() reloads all token state; if it reports success the check runs again with retry
			// false, so a second failure returns false rather than reloading again.
			if (retry && d()) {
				return verify(false);
			}
			// Mirrors the success branch: only a change is recorded, so the message and source of
			// the first failure in a run are kept.
			if (!status.b()) {
				status.a(true);
				status.a(messageOf(ex));
				status.b(from);
			}
			return false;
		}
	}

	/**
	 * Reload used by the retry path: runs prepare with a fixed text, then b(). Any
	 * RuntimeException, including the IllegalStateException that b() wraps checked failures in,
	 * gives false; errors such as LinkageError still propagate.
	 */
	public final boolean d() {
		try {
			prepare(d$d$1.H(""));
			b();
			return true;
		} catch (RuntimeException ex) {
			log.error(d$d$1.H(""), ex);
			return false;
		}
	}

	/**
	 * Null before the first successful load.
	 */
	public final X509Certificate e() {
		return certificate;
	}

	public final X509Certificate[] f() {
		return certificateChain;
	}

	/**
	 * Reads the subject through the call site in cell 34 on each call, unlike h(), which caches
	 * its value.
	 */
	public final String g() {
		final Principal principal = subjectOf(certificate);
		return principal.getName();
	}

	/**
	 * Computed from the current certificate on first use and cached; b() clears the cache on each
	 * load so a reload sees the new certificate.
	 */
	public final String h() {
		if (subjectName == null) {
			final String attribute = d$d$1.H("");
			subjectName = es.zensavia.transport.util.b.a(certificate, attribute);
		}
		return subjectName;
	}

	public final String a(final boolean internal) throws ParserConfigurationException, TransformerException {
		return es.zensavia.transport.util.b.a(certificate, true);
	}

	public final PrivateKey i() {
		return privateKey;
	}

	/**
	 * Keeps the caller's array itself, not a copy; it takes effect on the next b().
	 */
	public final void a(final char[] storePassword) {
		this.storePassword = storePassword;
	}

	/**
	 * Keeps the caller's array itself; it is used by the next b() and by each c() check.
	 */
	public final void b(final char[] keyPassword) {
		this.keyPassword = keyPassword;
	}

	/**
	 * Copies the aliases into a list in enumeration order; an empty store gives an empty list.
	 */
	private List<String> listAliases() throws KeyStoreException {
		final Enumeration<String> keyAliases = aliasesOf(keyStore);
		final List<String> aliases = new ArrayList<>();
		while (keyAliases.hasMoreElements()) {
			aliases.add(keyAliases.nextElement());
		}
		return aliases;
	}

	public final String j() {
		return alias;
	}

	/**
	 * Picks one alias from the store. Throws IllegalStateException for an empty list or when no
	 * alias is chosen, never falling back to the first entry.
	 */
	private String chooseAlias(final List<String> aliasesIn) throws KeyStoreException {
		if (aliasesIn.isEmpty()) {
			throw new IllegalStateException(d$d$1.H(""));
		}
		final X509Certificate[] certificates = new X509Certificate[aliasesIn.size()];
		final String[] aliases = new String[aliasesIn.size()];
		for (int i = 0; i < aliases.length; ++i) {
			aliases[i] = aliasesIn.get(i);
			// Certificates are read in the same order, so index i of both arrays refers to the
			// same entry.
			certificates[i] = (X509Certificate) certificateFor(keyStore, aliases[i]);
		}
		// The returned array is used as given; its length, not the input size, sizes the next
		// array.
		final String[] sortedAliases = es.zensavia.transport.util.b.b(aliases, certificates);
		final X509Certificate[] sortedCertificates = new X509Certificate[sortedAliases.length];
		for (int i = 0; i < sortedAliases.length; ++i) {
			// Certificates are fetched again for each returned alias so both arrays stay aligned
			// by index after the reordering.
			sortedCertificates[i] = (X509Certificate) certificateOfAlias(keyStore, sortedAliases[i]);
		}
		final String selectedAlias = es.zensavia.transport.util.b.a(sortedAliases, sortedCertificates);
		// A null choice is an error rather than a fallback to any alias.
		if (selectedAlias == null) {
			throw new IllegalStateException(d$d$1.H(""));
		}
		return selectedAlias;
	}

	public final void a(final File configFile) {
		this.configFile = configFile;
	}

	public final void a(final String providerName) {
		this.providerName = providerName;
	}

	/**
	 * Tears down the provider state; with no provider loaded the first step is skipped. The
	 * finally block closes sessions even when the teardown calls throw.
	 */
	public final void k() {
		try {
			try {
				// The SunPKCS11 provider set by b() is an AuthProvider, so the cast succeeds; a
				// null provider passes the cast and is skipped by the check.
				final AuthProvider authProvider = (AuthProvider) provider;
				if (authProvider != null) {
					logoutProvider(authProvider);
				}
			} catch (LoginException e) {
				// A failed logout call is only logged and does not stop the rest of the teardown.
				log.info(d$d$1.H(""), e);
			}
			unregister(d$d$1.H(""));
			// Cleared so a second k() skips the provider step.
			provider = null;
		} finally {
			// Runs only on Windows with a_2 set; closeSessions catches its own exceptions, so this
			// block does not replace an exception thrown above.
			if (a_2 && SystemUtils.IS_OS_WINDOWS) {
				this.closeSessions();
			}
		}
	}

	/**
	 * Returns the first slot whose token model text is non-empty and contains a fixed text, or -1
	 * when none does. A null libraryPath throws before the try; any failure inside is wrapped with
	 * its cause kept.
	 */
	private long findSlot() {
		log.debug(b$d$a.U(""));
		if (libraryPath == null) {
			throw new IllegalStateException(b$d$a.U(""));
		}
		try {
			final PKCS11 pkcs11 = openPkcs11(libraryPath, b$d$a.U(""), null, false);
			// The result is cast to long[]; with no slots the loop is skipped and -1 is returned.
			final long[] slots = (long[]) slotsOf(pkcs11, true);
			for (final long slot : slots) {
				// The token's model field is a char array, turned into text by the call site in
				// cell 42.
				final String model = modelOf(tokenInfo(pkcs11, slot).model);
				log.info(b$d$a.U(""), boxSlot(slot), model);
				// StringUtils.isEmpty is true for null and zero-length text, so a token without a
				// model never matches.
				if (!StringUtils.isEmpty(model) && containsText(model, b$d$a.U(""))) {
					// The first match wins, so with two matching tokens the one earlier in the
					// slot array is used.
					return slot;
				}
			}
		} catch (Exception ex) {
			throw new IllegalStateException(b$d$a.U(""), ex);
		}
		return -1L;
	}

	/**
	 * Returns the int that the call site in cell 46 computes from the JNI wrapper and a fixed
	 * text; b() turns a negative value into slot 0.
	 */
	private int findSlotJni() {
		log.debug(d$d$1.H(""));
		if (libraryPath == null) {
			throw new IllegalStateException(d$d$1.H(""));
		}
		try {
			final PKCS11JNI pkcs11;
			// The named constructor also takes a long of 1 here, while closeSessions passes 0 to
			// both constructors.
			if (providerName == null) {
				pkcs11 = new PKCS11JNI(libraryPath);
			} else {
				pkcs11 = new PKCS11JNI(providerName, libraryPath, 1L);
			}
			return slotIndex(pkcs11, d$d$1.H(""));
		} catch (Exception ex) {
			throw new IllegalStateException(d$d$1.H(""), ex);
		}
	}

	/**
	 * Best-effort cleanup: a missing library path is logged and returns, and any exception is
	 * logged instead of thrown.
	 */
	private void closeSessions() {
		log.info(b$d$a.U(""));
		if (libraryPath == null) {
			log.error(b$d$a.U(""));
			return;
		}
		try {
			if (b_2) {
				log.info(b$d$a.U(""));
				// Opened with two null arguments and true, unlike findSlot's call; the session
				// argument passed next is null.
				final PKCS11 pkcs11 = openToken(libraryPath, null, null, true);
				closeSession(pkcs11, null);
			} else {
				log.info(b$d$a.U(""));
				final PKCS11JNI pkcs11;
				if (providerName == null) {
					pkcs11 = new PKCS11JNI(libraryPath, 0L);
				} else {
					pkcs11 = new PKCS11JNI(providerName, libraryPath, 0L);
				}
				closeJni(pkcs11);
			}
			log.info(b$d$a.U(""));
		} catch (Exception ex) {
			log.error(b$d$a.U(""), ex);
		}
	}

	/**
	 * True only for a non-null argument that the call site in cell 50 reports as matching the
	 * cached h() value; null returns false without calling it.
	 */
	public final boolean b(final String thumbprintIn) {
		final String thumbprint = h();
		log.debug(d$d$1.H(""), thumbprintIn, thumbprint);
		if ((thumbprintIn != null) && sameText(thumbprintIn, thumbprint)) {
			return true;
		}
		log.warn(d$d$1.H(""));
		return false;
	}

	/**
	 * Package-level constructor; the byte argument is ignored.
	 */
	b(final byte ignored) {
		this();
	}

	// Bootstrap of the call sites: decodes owner, name and descriptor of the target from the data.
	private static Object bootstrapCallSite(Object lookup, Object key, Object type, Object data) {
		MethodHandle handle;
		try {
			char[] keyChars;
			// The key may be a char[] or a String: the failed cast falls back to toCharArray,
			// while a char[] key is read in place.
			try {
				keyChars = (char[]) key;
			} catch (Exception ex) {
				keyChars = ((String) key).toCharArray();
			}
			int mix0 = 0;
			int mix1 = 0;
			int mix2 = 0;
			int mix3 = 0;
			final int[] keyWords = new int[4];
			// Each pair of key chars forms one 32-bit word with the first char in the low half:
			// chars 97 and 98 give 98 << 16 | 97 = 6422625. Fewer than eight key chars throw here
			// and end as BootstrapMethodError.
			keyWords[0] = keyChars[1] << 16 | keyChars[0];
			keyWords[1] = keyChars[3] << 16 | keyChars[2];
			keyWords[2] = keyChars[5] << 16 | keyChars[4];
			keyWords[3] = keyChars[7] << 16 | keyChars[6];
			char[] chars;
			try {
				// A char[] data value is transformed in place, so the caller's array is changed
				// too.
				chars = (char[]) data;
			} catch (Exception ex) {
				chars = ((String) data).toCharArray();
			}
			final int length = chars.length;
			for (int index = 0; index < length; index++) {
				// At every eighth char, starting at index 0, the four accumulators go through 48
				// more rounds; the state carries over, so each block of eight gets a different
				// stream depending on its position.
				if (index % 8 == 0) {
					for (int round = 0; round <= 47; round++) {
						// Int arithmetic wraps on overflow and >> keeps the sign, both part of the
						// stream; round % 4 cycles the key words, so round 5 adds keyWords[1] + 5.
						mix1 += mix0 + (mix0 << 6 ^ mix0 >> 8) + (keyWords[round % 4] + round);
						mix0 += mix1 + (mix1 << 6 ^ mix1 >> 8) + (keyWords[round % 4] + round);
						mix3 += mix2 + (mix2 << 6 ^ mix2 >> 8) + (keyWords[round % 4] + round);
						mix2 += mix3 + (mix3 << 6 ^ mix3 >> 8) + (keyWords[round % 4] + round);
					}
				}
				// Each char is XORed with 16 bits of one accumulator: positions 0, 2, 4 and 6 take
				// the high half of mix0 or mix2, positions 1, 3, 5 and 7 the low half of mix1 or
				// mix3 that the char cast keeps.
				switch (index % 8) {
					case 0:
						chars[index] = (char) (mix0 >> 16 ^ chars[index]);
						break;
					case 1:
						chars[index] = (char) (mix1 ^ chars[index]);
						break;
					case 2:
						chars[index] = (char) (mix2 >> 16 ^ chars[index]);
						break;
					case 3:
						chars[index] = (char) (mix3 ^ chars[index]);
						break;
					case 4:
						chars[index] = (char) (mix0 >> 16 ^ chars[index]);
						break;
					case 5:
						chars[index] = (char) (mix1 ^ chars[index]);
						break;
					case 6:
						chars[index] = (char) (mix2 >> 16 ^ chars[index]);
						break;
					case 7:
						chars[index] = (char) (mix3 ^ chars[index]);
						break;
					default:
						break;
				}
			}
			// After the transform, chars[1] is the length of the owner class name starting at
			// index 2, the method name length follows it, and the descriptor fills the rest. With
			// chars[1] = 5 the class name is chars 2 to 6 and its length field is chars[7]; a name
			// length of 3 puts the name at chars 8 to 10 and the descriptor from 11 to the end.
			final Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
			final MethodHandle target;
			switch (chars[0]) {
				case '\u00b8':
					target = ((MethodHandles.Lookup) lookup)
							.findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
							MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
							chars.length - (chars[1] + chars[chars[1] + 2] + 3)), b.class.getClassLoader()));
					break;
				default:
					target = ((MethodHandles.Lookup) lookup)
							.findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
							MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
							chars.length - (chars[1] + chars[chars[1] + 2] + 3)), b.class.getClassLoader()));
					break;
			}
			// asType adapts the target to the call site type, for example casting Object
			// parameters to the receiver class; an incompatible shape throws here.
			handle = target.asType((MethodType) type);
		} catch (Exception ex) {
			// Any failure, a short key or a missing class included, becomes a BootstrapMethodError
			// without a cause.
			throw new BootstrapMethodError();
		}
		// A ConstantCallSite never changes its target, so each cell keeps the same target for the
		// life of the class.
		return new ConstantCallSite(handle);
	}

	/**
	 * Pattern shared by the wrappers below: the first call links a call site and stores it, or the
	 * LinkageError, in its own cell; later calls reuse that cell, so a failed link fails the same
	 * way each time. invokeExact needs the exact type of handleType1.
	 */
	private static Object toChars(Object value) {
		Linkage link = Linkage.cells.get(0);
		if (link == null) {
			try {
				link = Linkage.keep(0, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType1(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(0, null, error);
			}
		}
		try {
			// Any Throwable from the target, checked ones included, leaves unchanged through
			// Linkage.pass.
			return (Object) ((CallSite) link.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Finds a static method in b with the four-Object type of handleType0 and caches it in cell 1;
	 * reflective failures become a matching LinkageError through Linkage.failure so they can be
	 * stored and rethrown.
	 */
	private static MethodHandle handleBootstrapHandle() {
		Linkage link = Linkage.cells.get(1);
		if (link == null) {
			try {
				link = Linkage.keep(1, MethodHandles.lookup().findStatic(b.class, "", handleType0()), null);
			} catch (ReflectiveOperationException ex) {
				link = Linkage.keep(1, null, Linkage.failure(ex));
			} catch (LinkageError error) {
				link = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) link.get();
	}

	/**
	 * Matches the four Object parameters and Object result of bootstrapCallSite.
	 */
	private static MethodType handleType0() {
		Class<?>[] parameters = { Object.class, Object.class, Object.class, Object.class };
		return MethodType.methodType(Object.class, parameters);
	}

	private static MethodType handleType1() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Linked in cell 2 with type ()b, so its target takes no arguments.
	 */
	private static b instance() {
		Linkage link = Linkage.cells.get(2);
		if (link == null) {
			try {
				link = Linkage.keep(2, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType2(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(2, null, error);
			}
		}
		try {
			return (b) ((CallSite) link.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType2() {
		Class<?>[] parameters = {};
		return MethodType.methodType(b.class, parameters);
	}

	/**
	 * Cells 3 to 8 share the (long)Long type of handleType3 but each has its own cell and so its
	 * own target.
	 */
	private static Long longKey0(long value) {
		Linkage link = Linkage.cells.get(3);
		if (link == null) {
			try {
				link = Linkage.keep(3, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType3(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(3, null, error);
			}
		}
		try {
			return (Long) ((CallSite) link.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType3() {
		Class<?>[] parameters = { long.class };
		return MethodType.methodType(Long.class, parameters);
	}

	private static Long longValue0(long value) {
		Linkage link = Linkage.cells.get(4);
		if (link == null) {
			try {
				link = Linkage.keep(4, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType3(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(4, null, error);
			}
		}
		try {
			return (Long) ((CallSite) link.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Long longKey1(long value) {
		Linkage link = Linkage.cells.get(5);
		if (link == null) {
			try {
				link = Linkage.keep(5, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType3(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(5, null, error);
			}
		}
		try {
			return (Long) ((CallSite) link.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Long longValue1(long value) {
		Linkage link = Linkage.cells.get(6);
		if (link == null) {
			try {
				link = Linkage.keep(6, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType3(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(6, null, error);
			}
		}
		try {
			return (Long) ((CallSite) link.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Long longKey2(long value) {
		Linkage link = Linkage.cells.get(7);
		if (link == null) {
			try {
				link = Linkage.keep(7, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType3(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(7, null, error);
			}
		}
		try {
			return (Long) ((CallSite) link.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Long longValue2(long value) {
		Linkage link = Linkage.cells.get(8);
		if (link == null) {
			try {
				link = Linkage.keep(8, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType3(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(8, null, error);
			}
		}
		try {
			return (Long) ((CallSite) link.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 9, type (Object)String; handleType4 is also used by cells 17 and 32.
	 */
	private static String pathOf(Object value) {
		Linkage link = Linkage.cells.get(9);
		if (link == null) {
			try {
				link = Linkage.keep(9, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType4(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(9, null, error);
			}
		}
		try {
			return (String) ((CallSite) link.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType4() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Cell 10, type (Object)boolean; the primitive cast makes invokeExact expect a boolean result,
	 * not a Boolean.
	 */
	private static boolean hasMatch(Object matcher) {
		Linkage link = Linkage.cells.get(10);
		if (link == null) {
			try {
				link = Linkage.keep(10, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType5(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(10, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) link.get()).getTarget().invokeExact(matcher);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType5() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(boolean.class, parameters);
	}

	private static Matcher newMatcher(Object pattern, Object value) {
		Linkage link = Linkage.cells.get(11);
		if (link == null) {
			try {
				link = Linkage.keep(11, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType6(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(11, null, error);
			}
		}
		try {
			return (Matcher) ((CallSite) link.get()).getTarget().invokeExact(pattern, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType6() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(Matcher.class, parameters);
	}

	private static Pattern compilePattern(Object value) {
		Linkage link = Linkage.cells.get(12);
		if (link == null) {
			try {
				link = Linkage.keep(12, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType7(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(12, null, error);
			}
		}
		try {
			return (Pattern) ((CallSite) link.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType7() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(Pattern.class, parameters);
	}

	/**
	 * Type (Object,int)String, shared with the call site in cell 26.
	 */
	private static String group(Object matcher, int value) {
		Linkage link = Linkage.cells.get(13);
		if (link == null) {
			try {
				link = Linkage.keep(13, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType8(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(13, null, error);
			}
		}
		try {
			return (String) ((CallSite) link.get()).getTarget().invokeExact(matcher, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType8() {
		Class<?>[] parameters = { Object.class, int.class };
		return MethodType.methodType(String.class, parameters);
	}

	private static Long boxLong(long value) {
		Linkage link = Linkage.cells.get(14);
		if (link == null) {
			try {
				link = Linkage.keep(14, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType3(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(14, null, error);
			}
		}
		try {
			return (Long) ((CallSite) link.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Long boxLogged(long value) {
		Linkage link = Linkage.cells.get(15);
		if (link == null) {
			try {
				link = Linkage.keep(15, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType3(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(15, null, error);
			}
		}
		try {
			return (Long) ((CallSite) link.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Type (Object)long; b() only passes it a mapped value it has already checked for null.
	 */
	private static long unboxLong(Object value) {
		Linkage link = Linkage.cells.get(16);
		if (link == null) {
			try {
				link = Linkage.keep(16, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType9(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(16, null, error);
			}
		}
		try {
			return (long) ((CallSite) link.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType9() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(long.class, parameters);
	}

	private static String toText(Object value) {
		Linkage link = Linkage.cells.get(17);
		if (link == null) {
			try {
				link = Linkage.keep(17, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType4(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(17, null, error);
			}
		}
		try {
			return (String) ((CallSite) link.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * b() calls this on the builder that appendText returns, so the slot number follows the
	 * appended text.
	 */
	private static StringBuilder appendLong(Object builder, long value) {
		Linkage link = Linkage.cells.get(18);
		if (link == null) {
			try {
				link = Linkage.keep(18, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType10(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(18, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType10() {
		Class<?>[] parameters = { Object.class, long.class };
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	private static StringBuilder appendText(Object builder, Object value) {
		Linkage link = Linkage.cells.get(19);
		if (link == null) {
			try {
				link = Linkage.keep(19, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType11(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(19, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType11() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	private static Object toBytes(Object value) {
		Linkage link = Linkage.cells.get(20);
		if (link == null) {
			try {
				link = Linkage.keep(20, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType1(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(20, null, error);
			}
		}
		try {
			return (Object) ((CallSite) link.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Type (Object)int; b() does not use the result.
	 */
	private static int configure(Object provider) {
		Linkage link = Linkage.cells.get(21);
		if (link == null) {
			try {
				link = Linkage.keep(21, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType12(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(21, null, error);
			}
		}
		try {
			return (int) ((CallSite) link.get()).getTarget().invokeExact(provider);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType12() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(int.class, parameters);
	}

	private static KeyStore keyStoreOf(Object type) {
		Linkage link = Linkage.cells.get(22);
		if (link == null) {
			try {
				link = Linkage.keep(22, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType13(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(22, null, error);
			}
		}
		try {
			return (KeyStore) ((CallSite) link.get()).getTarget().invokeExact(type);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType13() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(KeyStore.class, parameters);
	}

	/**
	 * With a void target type, invokeExact has to stand as a statement with no result cast, which
	 * is why no value is returned.
	 */
	private static void loadKeyStore(Object store, Object input, char[] password) {
		Linkage link = Linkage.cells.get(23);
		if (link == null) {
			try {
				link = Linkage.keep(23, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType14(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(23, null, error);
			}
		}
		try {
			((CallSite) link.get()).getTarget().invokeExact(store, input, password);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType14() {
		Class<?>[] parameters = { Object.class, Object.class, char[].class };
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Same type as keyFor in cell 31, but a separate cell and so a separate target.
	 */
	private static Key getKey(Object store, Object alias, char[] password) {
		Linkage link = Linkage.cells.get(24);
		if (link == null) {
			try {
				link = Linkage.keep(24, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType15(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(24, null, error);
			}
		}
		try {
			return (Key) ((CallSite) link.get()).getTarget().invokeExact(store, alias, password);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType15() {
		Class<?>[] parameters = { Object.class, Object.class, char[].class };
		return MethodType.methodType(Key.class, parameters);
	}

	/**
	 * Three cells, 25, 36 and 37, share this (Object,Object)Certificate type, each linked on its
	 * own.
	 */
	private static Certificate certificateOf(Object store, Object alias) {
		Linkage link = Linkage.cells.get(25);
		if (link == null) {
			try {
				link = Linkage.keep(25, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType16(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(25, null, error);
			}
		}
		try {
			return (Certificate) ((CallSite) link.get()).getTarget().invokeExact(store, alias);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType16() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(Certificate.class, parameters);
	}

	private static String radixString(Object serial, int radix) {
		Linkage link = Linkage.cells.get(26);
		if (link == null) {
			try {
				link = Linkage.keep(26, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType8(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(26, null, error);
			}
		}
		try {
			return (String) ((CallSite) link.get()).getTarget().invokeExact(serial, radix);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static BigInteger serialNumber(Object certificate) {
		Linkage link = Linkage.cells.get(27);
		if (link == null) {
			try {
				link = Linkage.keep(27, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType17(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(27, null, error);
			}
		}
		try {
			return (BigInteger) ((CallSite) link.get()).getTarget().invokeExact(certificate);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType17() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(BigInteger.class, parameters);
	}

	/**
	 * Returns Object; the caller casts it to X509Certificate[], so any other array type fails
	 * there with ClassCastException.
	 */
	private static Object getCertificateChain(Object store, Object alias) {
		Linkage link = Linkage.cells.get(28);
		if (link == null) {
			try {
				link = Linkage.keep(28, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType18(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(28, null, error);
			}
		}
		try {
			return (Object) ((CallSite) link.get()).getTarget().invokeExact(store, alias);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType18() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * The parameter is typed KeyManager[] exactly, matching handleType19, so invokeExact accepts
	 * the array without adaptation.
	 */
	private static void applyKeyManagers(KeyManager[] keyManagers) {
		Linkage link = Linkage.cells.get(29);
		if (link == null) {
			try {
				link = Linkage.keep(29, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType19(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(29, null, error);
			}
		}
		try {
			((CallSite) link.get()).getTarget().invokeExact(keyManagers);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType19() {
		Class<?>[] parameters = { KeyManager[].class };
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Type (Object,Object)String; verify passes two fixed texts and keeps the result as the status
	 * source.
	 */
	private static String resolveString(Object value, Object value1) {
		Linkage link = Linkage.cells.get(30);
		if (link == null) {
			try {
				link = Linkage.keep(30, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType20(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(30, null, error);
			}
		}
		try {
			return (String) ((CallSite) link.get()).getTarget().invokeExact(value, value1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType20() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(String.class, parameters);
	}

	private static Key keyFor(Object store, Object alias, char[] password) {
		Linkage link = Linkage.cells.get(31);
		if (link == null) {
			try {
				link = Linkage.keep(31, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType15(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(31, null, error);
			}
		}
		try {
			return (Key) ((CallSite) link.get()).getTarget().invokeExact(store, alias, password);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Shares handleType4 with pathOf and toText, but links its own target in cell 32.
	 */
	private static String messageOf(Object throwable) {
		Linkage link = Linkage.cells.get(32);
		if (link == null) {
			try {
				link = Linkage.keep(32, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType4(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(32, null, error);
			}
		}
		try {
			return (String) ((CallSite) link.get()).getTarget().invokeExact(throwable);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * handleType21, (Object)void, also serves cells 38, 39 and 49.
	 */
	private static void prepare(Object value) {
		Linkage link = Linkage.cells.get(33);
		if (link == null) {
			try {
				link = Linkage.keep(33, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType21(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(33, null, error);
			}
		}
		try {
			((CallSite) link.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType21() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(void.class, parameters);
	}

	private static Principal subjectOf(Object certificate) {
		Linkage link = Linkage.cells.get(34);
		if (link == null) {
			try {
				link = Linkage.keep(34, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType22(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(34, null, error);
			}
		}
		try {
			return (Principal) ((CallSite) link.get()).getTarget().invokeExact(certificate);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType22() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(Principal.class, parameters);
	}

	/**
	 * Returns a raw Enumeration; listAliases reads it as Enumeration of String.
	 */
	private static Enumeration aliasesOf(Object store) {
		Linkage link = Linkage.cells.get(35);
		if (link == null) {
			try {
				link = Linkage.keep(35, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType23(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(35, null, error);
			}
		}
		try {
			return (Enumeration) ((CallSite) link.get()).getTarget().invokeExact(store);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType23() {
		Class<?>[] parameters = { Object.class };
		return MethodType.methodType(Enumeration.class, parameters);
	}

	private static Certificate certificateFor(Object store, Object alias) {
		Linkage link = Linkage.cells.get(36);
		if (link == null) {
			try {
				link = Linkage.keep(36, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType16(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(36, null, error);
			}
		}
		try {
			return (Certificate) ((CallSite) link.get()).getTarget().invokeExact(store, alias);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Certificate certificateOfAlias(Object store, Object alias) {
		Linkage link = Linkage.cells.get(37);
		if (link == null) {
			try {
				link = Linkage.keep(37, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType16(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(37, null, error);
			}
		}
		try {
			return (Certificate) ((CallSite) link.get()).getTarget().invokeExact(store, alias);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * The throws clause lets k() catch LoginException, which the target can raise through pass
	 * although the wrapper's body declares nothing checked.
	 */
	private static void logoutProvider(Object provider) throws LoginException {
		Linkage link = Linkage.cells.get(38);
		if (link == null) {
			try {
				link = Linkage.keep(38, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType21(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(38, null, error);
			}
		}
		try {
			((CallSite) link.get()).getTarget().invokeExact(provider);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void unregister(Object name) {
		Linkage link = Linkage.cells.get(39);
		if (link == null) {
			try {
				link = Linkage.keep(39, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType21(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(39, null, error);
			}
		}
		try {
			((CallSite) link.get()).getTarget().invokeExact(name);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Returns Object; findSlot casts it to long[].
	 */
	private static Object slotsOf(Object pkcs11, boolean value) {
		Linkage link = Linkage.cells.get(40);
		if (link == null) {
			try {
				link = Linkage.keep(40, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType24(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(40, null, error);
			}
		}
		try {
			return (Object) ((CallSite) link.get()).getTarget().invokeExact(pkcs11, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType24() {
		Class<?>[] parameters = { Object.class, boolean.class };
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Same type as openToken in cell 48, linked separately.
	 */
	private static PKCS11 openPkcs11(Object library, Object function, Object value, boolean value1) {
		Linkage link = Linkage.cells.get(41);
		if (link == null) {
			try {
				link = Linkage.keep(41, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType25(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(41, null, error);
			}
		}
		try {
			return (PKCS11) ((CallSite) link.get()).getTarget().invokeExact(library, function, value, value1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType25() {
		Class<?>[] parameters = { Object.class, Object.class, Object.class, boolean.class };
		return MethodType.methodType(PKCS11.class, parameters);
	}

	/**
	 * Takes char[] exactly, as handleType26 declares, so the token model array passes without
	 * conversion.
	 */
	private static String modelOf(char[] model) {
		Linkage link = Linkage.cells.get(42);
		if (link == null) {
			try {
				link = Linkage.keep(42, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType26(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(42, null, error);
			}
		}
		try {
			return (String) ((CallSite) link.get()).getTarget().invokeExact(model);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType26() {
		Class<?>[] parameters = { char[].class };
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Type (Object,long)CK_TOKEN_INFO; findSlot reads only the model field of the result.
	 */
	private static CK_TOKEN_INFO tokenInfo(Object pkcs11, long slot) {
		Linkage link = Linkage.cells.get(43);
		if (link == null) {
			try {
				link = Linkage.keep(43, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType27(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(43, null, error);
			}
		}
		try {
			return (CK_TOKEN_INFO) ((CallSite) link.get()).getTarget().invokeExact(pkcs11, slot);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType27() {
		Class<?>[] parameters = { Object.class, long.class };
		return MethodType.methodType(CK_TOKEN_INFO.class, parameters);
	}

	private static Long boxSlot(long slot) {
		Linkage link = Linkage.cells.get(44);
		if (link == null) {
			try {
				link = Linkage.keep(44, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType3(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(44, null, error);
			}
		}
		try {
			return (Long) ((CallSite) link.get()).getTarget().invokeExact(slot);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static boolean containsText(Object model, Object value) {
		Linkage link = Linkage.cells.get(45);
		if (link == null) {
			try {
				link = Linkage.keep(45, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType28(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(45, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) link.get()).getTarget().invokeExact(model, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType28() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(boolean.class, parameters);
	}

	/**
	 * Type (Object,Object)int; the int is widened to long in b().
	 */
	private static int slotIndex(Object pkcs11, Object value) {
		Linkage link = Linkage.cells.get(46);
		if (link == null) {
			try {
				link = Linkage.keep(46, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType29(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(46, null, error);
			}
		}
		try {
			return (int) ((CallSite) link.get()).getTarget().invokeExact(pkcs11, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType29() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(int.class, parameters);
	}

	/**
	 * Void target, so invokeExact is a statement; closeSessions passes null as the second
	 * argument.
	 */
	private static void closeSession(Object pkcs11, Object session) {
		Linkage link = Linkage.cells.get(47);
		if (link == null) {
			try {
				link = Linkage.keep(47, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType30(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(47, null, error);
			}
		}
		try {
			((CallSite) link.get()).getTarget().invokeExact(pkcs11, session);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType handleType30() {
		Class<?>[] parameters = { Object.class, Object.class };
		return MethodType.methodType(void.class, parameters);
	}

	private static PKCS11 openToken(Object library, Object function, Object value, boolean value1) {
		Linkage link = Linkage.cells.get(48);
		if (link == null) {
			try {
				link = Linkage.keep(48, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType25(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(48, null, error);
			}
		}
		try {
			return (PKCS11) ((CallSite) link.get()).getTarget().invokeExact(library, function, value, value1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void closeJni(Object pkcs11) {
		Linkage link = Linkage.cells.get(49);
		if (link == null) {
			try {
				link = Linkage.keep(49, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType21(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(49, null, error);
			}
		}
		try {
			((CallSite) link.get()).getTarget().invokeExact(pkcs11);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Shares handleType28 with containsText but is linked in its own cell 50.
	 */
	private static boolean sameText(Object first, Object second) {
		Linkage link = Linkage.cells.get(50);
		if (link == null) {
			try {
				link = Linkage.keep(50, Linkage.link(handleBootstrapHandle(), MethodHandles.lookup(), "", handleType28(), ""), null);
			} catch (LinkageError error) {
				link = Linkage.keep(50, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) link.get()).getTarget().invokeExact(first, second);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Holds the outcome of one link attempt: a value, a CallSite or MethodHandle, or the
	 * LinkageError it failed with, never both in the calls made here.
	 */
	private static final class Linkage {

		/**
		 * 51 cells, indexes 0 to 50, one per wrapper method above; a null cell means not linked
		 * yet.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(51);

		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet from null makes the first stored outcome win when threads race; a losing
		 * thread's result is dropped and it returns the winner's, so all callers share one call
		 * site per cell.
		 */
		static Linkage keep(int index, Object value, LinkageError error) {
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}

		/**
		 * Rethrows the stored error on every call, so a failed link is never tried again.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * Invokes the bootstrap with lookup, name, type and data; arguments[2] is the expected
		 * type, and a call site whose target type differs is rejected here rather than at a later
		 * invokeExact. Errors pass through as they are; other throwables are wrapped in
		 * BootstrapMethodError.
		 */
		static Object link(MethodHandle bootstrap, Object... arguments) {
			try {
				Object callSite = bootstrap.invokeWithArguments(arguments);
				if (!(callSite instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) callSite).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return callSite;
			} catch (Error error) {
				throw error;
			} catch (Throwable throwable) {
				throw new BootstrapMethodError(throwable);
			}
		}

		/**
		 * Requires a bootstrap with at least two parameters and a Lookup first, then passes its
		 * result through an identity handle for the class in arguments[2], which casts the value
		 * to that class; a failing cast is wrapped in BootstrapMethodError.
		 */
		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error error) {
				throw error;
			} catch (Throwable throwable) {
				throw new BootstrapMethodError(throwable);
			}
		}

		/**
		 * Maps a reflective failure to a LinkageError: a LinkageError cause is returned as is;
		 * otherwise the last matching check picks the type, with IncompatibleClassChangeError as
		 * default. A NoSuchMethodException without a cause gives a NoSuchMethodError whose cause
		 * is that exception.
		 */
		static LinkageError failure(ReflectiveOperationException exception) {
			if (exception.getCause() instanceof LinkageError) {
				return (LinkageError) exception.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
			if (exception instanceof IllegalAccessException) {
				error = new IllegalAccessError(exception.getMessage());
			}
			if (exception instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(exception.getMessage());
			}
			if (exception instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(exception.getMessage());
			}
			error.initCause(exception.getCause() == null ? exception : exception.getCause());
			return error;
		}

		/**
		 * Erasure makes the cast to T unchecked, so any Throwable, checked or not, leaves
		 * unchanged; the RuntimeException return type only lets callers write throw pass(...) and
		 * is never produced.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
			throw (T) throwable;
		}
	}
}
