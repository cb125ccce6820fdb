/*
 * Keeps string properties in a Properties table where both keys and values are stored encrypted
 * and Base64-encoded. Each public lookup encrypts the caller's key so it matches the stored form,
 * and values or names are decrypted on the way out. The constructor derives one secret key from
 * the given bytes and initializes an encrypting and a decrypting cipher with it; the synchronized
 * encrypt and decrypt methods share these ciphers. Library calls go through small static helpers
 * that link a call site once through aF, cache it in the shared fourteen-slot Atom.SLOTS table and
 * invoke its target. Crypto failures surface as IllegalStateException.
 */
package es.zensavia.transport.util.a;

import java.io.UnsupportedEncodingException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.InvalidKeyException;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/*
 * Properties whose keys and values are stored encrypted and Base64-encoded.
 */
public final class EncryptedProperties extends Properties {
	/**
	 * Set to ENCRYPT_MODE in the constructor and used only by encrypt, whose instance lock keeps
	 * concurrent callers from sharing the Cipher's internal state.
	 */
	private Cipher encryptCipher;
	private Cipher decryptCipher;
	/**
	 * Both codecs are obtained once, at class initialization, through slots 0 and 2, so a linking
	 * failure there fails class loading.
	 */
	private static Base64.Encoder encoder = encoder();
	private static Base64.Decoder decoder = decoder();

	/**
	 * DESKeySpec rejects a key shorter than 8 bytes with InvalidKeyException. The factory must
	 * exist before the key, and each cipher must be created before it is initialized.
	 */
	public EncryptedProperties(byte[] key) throws InvalidKeyException {
		super();
		SecretKeyFactory keyFactory = keyFactory(jz.F(""));
		SecretKey secretKey = createKey(keyFactory, new DESKeySpec(key));
		encryptCipher = newEncryptCipher(jz.F(""));
		decryptCipher = newDecryptCipher(jz.F(""));
		// Both ciphers get the same secret key, so decrypt can reverse what encrypt produced.
		initEncrypt(encryptCipher, Cipher.ENCRYPT_MODE, secretKey);
		initDecrypt(decryptCipher, Cipher.DECRYPT_MODE, secretKey);
	}

	@Override
	public final String getProperty(String key) {
		try {
			// The table holds only encrypted keys, so a lookup finds an entry only if encrypt
			// yields the same text for the same plain key on every call.
			String property = super.getProperty(encrypt(key));
			// A null result means neither this table nor the Properties defaults holds the
			// encrypted key.
			if (property == null)
				return null;
			return decrypt(property);
		} catch (IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
			// The checked crypto exceptions are wrapped because getProperty cannot declare them.
			throw new IllegalStateException(ii.Q(""), e);
		}
	}

	@Override
	public final String getProperty(String key, String defaultValue) {
		try {
			// The given default is returned exactly as passed, without decryption.
			String property = super.getProperty(encrypt(key));
			if (property == null)
				return defaultValue;
			return decrypt(property);
		} catch (IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
			throw new IllegalStateException(ii.Q(""), e);
		}
	}

	@Override
	public final synchronized Object setProperty(String key, String value) {
		try {
			// The value returned is the previous entry as stored, so it is still encrypted; null
			// means there was none.
			return super.setProperty(encrypt(key), encrypt(value));
		} catch (IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
			throw new IllegalStateException(ii.Q(""), e);
		}
	}

	@Override
	public final Set stringPropertyNames() {
		// The names come back encrypted, including any from the defaults, and each one is
		// decrypted into a fresh set. A single name that fails to decrypt aborts the whole call.
		Set set = super.stringPropertyNames();
		Set newSet = new HashSet();
		Iterator it = set.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			try {
				key = decrypt(key);
			} catch (IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
				throw new IllegalStateException(ii.Q(""), e);
			}
			newSet.add(key);
		}
		return newSet;
	}

	@Override
	public final synchronized boolean containsKey(Object key) {
		try {
			// The cast means a key that is not a String throws ClassCastException rather than
			// returning false.
			return super.containsKey(encrypt((String) key));
		} catch (UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException e) {
			throw new IllegalStateException(jz.F(""), e);
		}
	}

	@Override
	public final synchronized Object remove(Object key) {
		try {
			// As with setProperty, the removed value is returned in its stored, encrypted form.
			return super.remove(encrypt((String) key));
		} catch (UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException e) {
			throw new IllegalStateException(jz.F(""), e);
		}
	}

	/**
	 * Reverses encrypt: text to ciphertext bytes via the decoder, bytes to plaintext via the
	 * decrypt cipher, then a String built with the named charset, which is why
	 * UnsupportedEncodingException is declared. It locks the instance because getProperty is not
	 * synchronized.
	 */
	private synchronized String decrypt(String s)
			throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		byte[] encrypted = (byte[]) decode(decoder, s);
		byte[] plain = (byte[]) doFinal(decryptCipher, encrypted);
		return new String(plain, jz.F(""));
	}

	/**
	 * Turns the string into bytes with the named charset, runs them through the encrypt cipher,
	 * and encodes the result as text that can be stored as a Properties key or value.
	 */
	private synchronized String encrypt(String s)
			throws IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
		byte[] plain = (byte[]) getBytes(s, jz.F(""));
		byte[] encrypted = (byte[]) doFinal2(encryptCipher, plain);
		return encode(encoder, encrypted);
	}

	/*
	 * Bootstrap method for the call sites of this class: decodes the target class,
	 * method name and descriptor from the encoded data using the name as key.
	 */
	@SuppressWarnings("unused")
	private static Object aF(Object lookup, Object name, Object type, Object data) {
		// Any failure below, including an index past the end of a short name or data array, ends
		// as a BootstrapMethodError without a cause.
		MethodHandle handle;
		try {
			char[] keyChars;
			try {
				keyChars = (char[]) name;
			} catch (ClassCastException e) {
				keyChars = ((String) name).toCharArray();
			}

			// The first eight chars of the name are packed in pairs into four ints, the
			// higher-index char in the upper half. For example, chars 0x61 and 0x62 at indexes 0
			// and 1 give key[0] = 0x00620061.
			int[] key = new int[4];
			key[0] = keyChars[1] << 16 | keyChars[0];
			key[1] = keyChars[3] << 16 | keyChars[2];
			key[2] = keyChars[5] << 16 | keyChars[4];
			key[3] = keyChars[7] << 16 | keyChars[6];

			char[] chars;
			try {
				// When the data arrives as a char[], the loop below decodes that array in place.
				chars = (char[]) data;
			} catch (ClassCastException e) {
				chars = ((String) data).toCharArray();
			}

			// Four state words start at zero and get 48 mixing rounds before each block of eight
			// chars. They are never reset between blocks, so decoding must begin at index 0. Each
			// char is XORed with a state word; the cast to char keeps its low 16 bits, and
			// shifting by 16 uses its upper half. Applying the same pass twice restores the input.
			int state0 = 0;
			int state1 = 0;
			int state2 = 0;
			int state3 = 0;
			int length = chars.length;

			for (int i = 0; i < length; ++i) {
				if (i % 8 == 0) {
					for (int round = 0; round <= 47; ++round) {
						state1 += state0 + (state0 << 6 ^ state0 >> 8) + (key[round % 4] + round);
						state0 += state1 + (state1 << 6 ^ state1 >> 8) + (key[round % 4] + round);
						state3 += state2 + (state2 << 6 ^ state2 >> 8) + (key[round % 4] + round);
						state2 += state3 + (state3 << 6 ^ state3 >> 8) + (key[round % 4] + round);
					}
				}

				switch (i % 8) {
				case 0:
					chars[i] = (char) (chars[i] ^ state0 >> 16);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ state1);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ state2 >> 16);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ state3);
					break;
				case 4:
					chars[i] = (char) (chars[i] ^ state0 >> 16);
					break;
				case 5:
					chars[i] = (char) (chars[i] ^ state1);
					break;
				case 6:
					chars[i] = (char) (chars[i] ^ state2 >> 16);
					break;
				case 7:
					chars[i] = (char) (chars[i] ^ state3);
					break;
				default:
					break;
				}
			}

			// Decoded layout: chars[0] is the call kind and chars[1] is the owner-name length L.
			// The owner name fills indexes 2 to L+1, chars[L+2] holds the method-name length M,
			// the name starts at L+3, and the descriptor fills the rest. For L=5 and M=3, the name
			// is at 8..10 and the descriptor starts at 11.
			Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
			MethodHandle target;
			// Value 184 selects findStatic. Any other value selects findVirtual, whose handle
			// takes the receiver as its first parameter, which is why the helpers pass the target
			// object first.
			switch (chars[0]) {
			case 184: // invokestatic opcode
				target = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
						MethodType.fromMethodDescriptorString(new String(chars, chars[1] + 3 + chars[chars[1] + 2],
								chars.length - (chars[1] + 3 + chars[chars[1] + 2])),
								EncryptedProperties.class.getClassLoader()));
				break;
			default:
				target = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
						MethodType.fromMethodDescriptorString(new String(chars, chars[1] + 3 + chars[chars[1] + 2],
								chars.length - (chars[1] + 3 + chars[chars[1] + 2])),
								EncryptedProperties.class.getClassLoader()));
				break;
			}

			// asType adapts the found handle to the call site's Object-based type. A type that
			// cannot be adapted throws here and becomes the BootstrapMethodError.
			handle = target.asType((MethodType) type);
		} catch (Exception e) {
			throw new BootstrapMethodError();
		}
		// A ConstantCallSite keeps its target fixed once linked, so later invocations skip the
		// lookup.
		return new ConstantCallSite(handle);
	}

	/**
	 * Slot 0 is filled on first use. A LinkageError from linking is cached, so later calls rethrow
	 * the same error instead of retrying.
	 */
	private static Base64.Encoder encoder() {
		Atom atom = Atom.SLOTS.get(0);
		if (atom == null) {
			try {
				atom = Atom.resolve(0,
						Atom.bootstrap(bootstrapHandle(), MethodHandles.lookup(), "", encoderType(), ""), null);
			} catch (LinkageError err) {
				atom = Atom.resolve(0, null, err);
			}
		}
		try {
			// invokeExact requires the call's static type to match the site type exactly, hence
			// the cast to Base64.Encoder with no arguments.
			return (Base64.Encoder) ((CallSite) atom.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw Atom.pass(t);
		}
	}

	/**
	 * Slot 1 caches the bootstrap handle itself, not a call site. Reflective failures are
	 * converted by failure() so they can be stored like linkage errors.
	 */
	private static MethodHandle bootstrapHandle() {
		Atom atom = Atom.SLOTS.get(1);
		MethodHandle handle;
		if (atom == null) {
			try {
				handle = MethodHandles.lookup().findStatic(EncryptedProperties.class, "",
						bootstrapType());
				atom = Atom.resolve(1, handle, null);
			} catch (ReflectiveOperationException rOE) {
				atom = Atom.resolve(1, null, Atom.failure(rOE));
			} catch (LinkageError lE) {
				atom = Atom.resolve(1, null, lE);
			}
		}
		return (MethodHandle) atom.get();
	}

	private static MethodType bootstrapType() {
		// Four Object parameters returning Object, the same shape as aF.
		Class[] types = { Object.class, Object.class, Object.class, Object.class };
		return MethodType.methodType(Object.class, types);
	}

	/**
	 * Atom.bootstrap checks that the linked site's type equals this type exactly.
	 */
	private static MethodType encoderType() {
		Class<?>[] objs = new Class<?>[0];
		MethodType type = MethodType.methodType(Base64.Encoder.class, objs);
		return type;
	}

	private static Base64.Decoder decoder() {
		Atom atom = Atom.SLOTS.get(2);
		if (atom == null) {
			try {
				atom = Atom.resolve(2,
						Atom.bootstrap(bootstrapHandle(), MethodHandles.lookup(), "", decoderType(), ""), null);
			} catch (LinkageError err) {
				atom = Atom.resolve(2, null, err);
			}
		}
		try {
			return (Base64.Decoder) ((CallSite) atom.get()).getTarget().invokeExact();
		} catch (Throwable err) {
			throw Atom.pass(err);
		}
	}

	private static MethodType decoderType() {
		Class<?>[] objs = new Class<?>[0];
		MethodType type = MethodType.methodType(Base64.Decoder.class, objs);
		return type;
	}

	/**
	 * Slot 3 takes the key factory and the key spec, both passed as Object, and returns a
	 * SecretKey.
	 */
	private static SecretKey createKey(Object obj1, Object obj2) {
		Atom atom = Atom.SLOTS.get(3);
		if (atom == null) {
			try {
				atom = Atom.resolve(3,
						Atom.bootstrap(bootstrapHandle(), MethodHandles.lookup(), "", createKeyType(), ""), null);
			} catch (LinkageError err) {
				atom = Atom.resolve(3, null, err);
			}
		}
		try {
			return (SecretKey) ((CallSite) atom.get()).getTarget().invokeExact(obj1, obj2);
		} catch (Throwable err) {
			throw Atom.pass(err);
		}
	}

	private static MethodType createKeyType() {
		Class<?>[] objs = new Class<?>[2];
		objs[0] = java.lang.Object.class;
		objs[1] = java.lang.Object.class;
		MethodType type = MethodType.methodType(javax.crypto.SecretKey.class, objs);
		return type;
	}

	private static SecretKeyFactory keyFactory(Object obj1) {
		Atom atom = Atom.SLOTS.get(4);
		if (atom == null) {
			try {
				atom = Atom.resolve(4,
						Atom.bootstrap(bootstrapHandle(), MethodHandles.lookup(), "", keyFactoryType(), ""), null);
			} catch (LinkageError err) {
				atom = Atom.resolve(4, null, err);
			}
		}
		try {
			return (SecretKeyFactory) ((CallSite) atom.get()).getTarget().invokeExact(obj1);
		} catch (Throwable err) {
			throw Atom.pass(err);
		}
	}

	private static MethodType keyFactoryType() {
		Class<?>[] objs = new Class<?>[1];
		objs[0] = java.lang.Object.class;
		MethodType type = MethodType.methodType(javax.crypto.SecretKeyFactory.class, objs);
		return type;
	}

	/**
	 * Shares cipherType with newDecryptCipher but uses its own slot 5, so each helper links its
	 * own call site.
	 */
	private static Cipher newEncryptCipher(Object obj1) {
		Atom atom = Atom.SLOTS.get(5);
		if (atom == null) {
			try {
				atom = Atom.resolve(5,
						Atom.bootstrap(bootstrapHandle(), MethodHandles.lookup(), "", cipherType(), ""), null);
			} catch (LinkageError err) {
				atom = Atom.resolve(5, null, err);
			}
		}
		try {
			return (Cipher) ((CallSite) atom.get()).getTarget().invokeExact(obj1);
		} catch (Throwable err) {
			throw Atom.pass(err);
		}
	}

	private static MethodType cipherType() {
		Class<?>[] objs = new Class<?>[1];
		objs[0] = java.lang.Object.class;
		MethodType type = MethodType.methodType(javax.crypto.Cipher.class, objs);
		return type;
	}

	private static Cipher newDecryptCipher(Object obj1) {
		Atom atom = Atom.SLOTS.get(6);
		if (atom == null) {
			try {
				atom = Atom.resolve(6,
						Atom.bootstrap(bootstrapHandle(), MethodHandles.lookup(), "", cipherType(), ""), null);
			} catch (LinkageError err) {
				atom = Atom.resolve(6, null, err);
			}
		}
		try {
			return (Cipher) ((CallSite) atom.get()).getTarget().invokeExact(obj1);
		} catch (Throwable err) {
			throw Atom.pass(err);
		}
	}

	/**
	 * The cipher mode travels as a primitive int because initCipherType uses Integer.TYPE, and
	 * invokeExact would reject a boxed Integer.
	 */
	private static void initEncrypt(Object obj1, int i1, Object obj3) {
		Atom atom = Atom.SLOTS.get(7);
		if (atom == null) {
			try {
				atom = Atom.resolve(7,
						Atom.bootstrap(bootstrapHandle(), MethodHandles.lookup(), "", initCipherType(), ""), null);
			} catch (LinkageError err) {
				atom = Atom.resolve(7, null, err);
			}
		}
		try {
			((CallSite) atom.get()).getTarget().invokeExact(obj1, i1, obj3);
		} catch (Throwable err) {
			throw Atom.pass(err);
		}
	}

	private static MethodType initCipherType() {
		Class<?>[] objs = new Class<?>[3];
		objs[0] = java.lang.Object.class;
		objs[1] = Integer.TYPE;
		objs[2] = java.lang.Object.class;
		MethodType type = MethodType.methodType(void.class, objs);
		return type;
	}

	private static void initDecrypt(Object obj1, int i1, Object obj3) {
		Atom atom = Atom.SLOTS.get(8);
		if (atom == null) {
			try {
				atom = Atom.resolve(8,
						Atom.bootstrap(bootstrapHandle(), MethodHandles.lookup(), "", initCipherType(), ""), null);
			} catch (LinkageError err) {
				atom = Atom.resolve(8, null, err);
			}
		}
		try {
			((CallSite) atom.get()).getTarget().invokeExact(obj1, i1, obj3);
		} catch (Throwable err) {
			throw Atom.pass(err);
		}
	}

	/**
	 * Slot 9 shares objectPairType with getBytes but keeps its own site; the byte[] result is cast
	 * by the caller.
	 */
	private static Object decode(Object obj1, Object obj2) {
		Atom atom = Atom.SLOTS.get(9);
		if (atom == null) {
			try {
				atom = Atom.resolve(9,
						Atom.bootstrap(bootstrapHandle(), MethodHandles.lookup(), "", objectPairType(), ""), null);
			} catch (LinkageError err) {
				atom = Atom.resolve(9, null, err);
			}
		}
		try {
			return (Object) ((CallSite) atom.get()).getTarget().invokeExact(obj1, obj2);
		} catch (Throwable err) {
			throw Atom.pass(err);
		}
	}

	private static MethodType objectPairType() {
		Class<?>[] objs = new Class<?>[2];
		objs[0] = java.lang.Object.class;
		objs[1] = java.lang.Object.class;
		MethodType type = MethodType.methodType(java.lang.Object.class, objs);
		return type;
	}

	/**
	 * doFinal (slot 10) and doFinal2 (slot 12) have the same type but are linked separately, one
	 * for each cipher's call.
	 */
	private static Object doFinal(Object obj1, byte[] bs2) {
		Atom atom = Atom.SLOTS.get(10);
		if (atom == null) {
			try {
				atom = Atom.resolve(10,
						Atom.bootstrap(bootstrapHandle(), MethodHandles.lookup(), "", objectBytesType(), ""), null);
			} catch (LinkageError err) {
				atom = Atom.resolve(10, null, err);
			}
		}
		try {
			return (Object) ((CallSite) atom.get()).getTarget().invokeExact(obj1, bs2);
		} catch (Throwable err) {
			throw Atom.pass(err);
		}
	}

	private static MethodType objectBytesType() {
		Class<?>[] objs = new Class<?>[2];
		objs[0] = java.lang.Object.class;

		objs[1] = byte[].class;
		MethodType type = MethodType.methodType(java.lang.Object.class, objs);
		return type;
	}

	private static Object getBytes(Object obj1, Object obj2) {
		Atom atom = Atom.SLOTS.get(11);
		if (atom == null) {
			try {
				atom = Atom.resolve(11,
						Atom.bootstrap(bootstrapHandle(), MethodHandles.lookup(), "", objectPairType(), ""), null);
			} catch (LinkageError err) {
				atom = Atom.resolve(11, null, err);
			}
		}
		try {
			return (Object) ((CallSite) atom.get()).getTarget().invokeExact(obj1, obj2);
		} catch (Throwable err) {
			throw Atom.pass(err);
		}
	}

	private static Object doFinal2(Object obj1, byte[] bs2) {
		Atom atom = Atom.SLOTS.get(12);
		if (atom == null) {
			try {
				atom = Atom.resolve(12,
						Atom.bootstrap(bootstrapHandle(), MethodHandles.lookup(), "", objectBytesType(), ""), null);
			} catch (LinkageError err) {
				atom = Atom.resolve(12, null, err);
			}
		}
		try {
			return (Object) ((CallSite) atom.get()).getTarget().invokeExact(obj1, bs2);
		} catch (Throwable err) {
			throw Atom.pass(err);
		}
	}

	/**
	 * Slot 13 returns a String directly, so encrypt needs no cast here.
	 */
	private static String encode(Object obj1, byte[] bs2) {
		Atom atom = Atom.SLOTS.get(13);
		if (atom == null) {
			try {
				atom = Atom.resolve(13,
						Atom.bootstrap(bootstrapHandle(), MethodHandles.lookup(), "", stringBytesType(), ""), null);
			} catch (LinkageError err) {
				atom = Atom.resolve(13, null, err);
			}
		}
		try {
			return (String) ((CallSite) atom.get()).getTarget().invokeExact(obj1, bs2);
		} catch (Throwable err) {
			throw Atom.pass(err);
		}
	}

	private static MethodType stringBytesType() {
		Class<?>[] objs = new Class<?>[2];
		objs[0] = java.lang.Object.class;

		objs[1] = byte[].class;
		MethodType type = MethodType.methodType(java.lang.String.class, objs);
		return type;
	}

	/**
	 * Holds either a resolved item or the LinkageError that prevented it. Once a slot holds an
	 * Atom, that Atom is never replaced.
	 */
	private static final class Atom {
		final Object item;
		final LinkageError failure;
		static final AtomicReferenceArray<Atom> SLOTS;

		static {
			SLOTS = new AtomicReferenceArray<>(14);
		}

		Atom(Object item, LinkageError failure) {
			this.item = item;
			this.failure = failure;
		}

		static Atom resolve(int n, Object item, LinkageError failure) {
			// compareAndSet installs only into an empty slot. Reading the slot back means that
			// when two threads race, both use the first Atom stored and the other result is
			// discarded.
			SLOTS.compareAndSet(n, null, new Atom(item, failure));
			return SLOTS.get(n);
		}

		/**
		 * Rethrows the cached failure on every call, so a site that failed to link fails the same
		 * way each time.
		 */
		Object get() {
			if (failure != null) {
				throw failure;
			}
			return item;
		}

		/**
		 * Expects the arguments lookup, name, type and data, with args[2] the required MethodType.
		 * A result that is not a CallSite, or whose target type differs, is rejected. Errors pass
		 * through unchanged; any other throwable is wrapped in BootstrapMethodError.
		 */
		static Object bootstrap(MethodHandle mh, Object... args) {
			try {
				Object ret = mh.invokeWithArguments(args);
				if (!(ret instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) ret).getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				return ret;
			} catch (Error err) {
				throw err;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object bootstrapConstant(MethodHandle mh, Object... args) {
			try {
				// Requires at least two parameters with a Lookup first; the result is then checked
				// against the class in args[2] through an identity handle.
				if (mh.type().parameterCount() < 2 || mh.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				Object res = mh.invokeWithArguments(args);
				return MethodHandles.identity((Class) args[2]).invoke(res); // identity() throws CCE if res wrong class
			} catch (Error err) {
				throw err;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		/**
		 * Maps a reflective exception to the matching LinkageError. A cause that is already a
		 * LinkageError is returned as is. For example, a NoSuchMethodException without a cause
		 * becomes a NoSuchMethodError whose cause is that exception.
		 */
		static LinkageError failure(ReflectiveOperationException rOE) {
			if (rOE.getCause() instanceof LinkageError) {
				return (LinkageError) rOE.getCause();
			}
			LinkageError lE = new IncompatibleClassChangeError(rOE.getMessage()); // default when no more specific
																					// error applies
			if (rOE instanceof IllegalAccessException) {
				lE = new IllegalAccessError(rOE.getMessage());
			}
			if (rOE instanceof NoSuchMethodException) {
				lE = new NoSuchMethodError(rOE.getMessage());
			}
			if (rOE instanceof NoSuchFieldException) {
				lE = new NoSuchFieldError(rOE.getMessage());
			}
			lE.initCause(rOE.getCause() == null ? rOE : rOE.getCause());
			return lE;
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
			throw (T) throwable;
		}
	}
}
