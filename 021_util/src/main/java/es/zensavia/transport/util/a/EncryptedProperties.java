/*
 * Stores every property name and value as Base64 text of a cipher result, so the underlying table
 * never holds plain text. setProperty encrypts both sides before storing; getProperty, containsKey
 * and remove encrypt the given name and compare it with stored names; values and listed names are
 * decrypted on the way out. The constructor builds one secret key from a DESKeySpec and two Cipher
 * objects, one per direction, and all later calls reuse them. The Base64 codecs, key factory,
 * secret key and cipher operations are each reached through a private helper that builds a call
 * site once through the bootstrap method Ok, caches it in a slot of Linkage.cells and invokes its
 * target. Ok decodes the target's class, name and descriptor from a character string, using a
 * keystream seeded by the call-site name.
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
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Esta clase es una variación de la implementación estándar
 * de Properties que guarda claves y valores cifrados.
 */
public final class EncryptedProperties extends Properties {

	/**
	 * Para codificar byte[] -> String.
	 */
	private static Base64.Encoder Cod;
	/**
	 * Para decodificar String -> byte[].
	 */
	private static Base64.Decoder Dec;
	static {
		// Both codecs are resolved once, during class initialisation, so a linkage failure here
		// leaves the class unusable.
		Cod = encoder();
		Dec = decoder();
	}
	/**
	 * El cifrador que encripta.
	 */
	private Cipher encrypter;
	/**
	 * El cifrador que desencripta.
	 */
	private Cipher decrypter;

	/**
	 * Constructor.
	 * @param key La clave DES.
	 * @throws InvalidKeyException Si la clave no es válida.
	 */
	public EncryptedProperties(final byte[] key) throws InvalidKeyException {
		// Order matters: the key factory must exist before the secret key, and each cipher must be
		// created before it is initialised. DESKeySpec rejects a key array shorter than eight
		// bytes with InvalidKeyException.
		final var ks = keyFactory(il.R(""));
		final var skey = secretKey(ks, new DESKeySpec(key));
		// Two Cipher objects are kept because a Cipher holds a single mode. Both are initialised
		// with the same secret key, so what one encrypts the other can decrypt.
		encrypter = encryptCipher(il.R(""));
		decrypter = decryptCipher(il.R(""));
		initEncrypt(encrypter, Cipher.ENCRYPT_MODE, skey);
		initDecrypt(decrypter, Cipher.DECRYPT_MODE, skey);
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Properties#getProperty(java.lang.String)
	 */
	@Override
	public final String getProperty(final String t) {
		final String val;
		try {
			// The name is encrypted before lookup, so a match is found only when encrypting the
			// same name again gives exactly the stored string. A missing entry returns null
			// without any decryption.
			if ((val = super.getProperty(encrypt(t))) == null) {
				return null;
			} else {
				return decrypt(val);
			}
		} catch (final IllegalBlockSizeException | BadPaddingException
				| UnsupportedEncodingException ex) {
			// Checked cipher and charset exceptions are rethrown unchecked because the overridden
			// signature cannot declare them.
			throw new IllegalStateException(kr.A(""), ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Properties#
	 * getProperty(java.lang.String, java.lang.String)
	 */
	@Override
	public final String getProperty(final String t, final String def) {
		final String val;
		try {
			// Same path as the one-argument getProperty, but a missing entry yields def, which is
			// returned as given and never decrypted.
			if ((val = super.getProperty(encrypt(t))) == null) {
				return def;
			} else {
				return decrypt(val);
			}
		} catch (final IllegalBlockSizeException | BadPaddingException
				| UnsupportedEncodingException ex) {
			throw new IllegalStateException(kr.A(""), ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.
	 * Properties#setProperty(java.lang.String, java.lang.String)
	 */
	@Override
	public final synchronized Object setProperty
	(final String key, final String v) {
		try {
			// The previous value returned by the table is the stored encrypted text, not its plain
			// form.
			return super.setProperty(encrypt(key), encrypt(v));
		} catch (final IllegalBlockSizeException | BadPaddingException
				| UnsupportedEncodingException ex) {
			throw new IllegalStateException(kr.A(""), ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Properties#stringPropertyNames()
	 */
	@Override
	public final Set stringPropertyNames() {
		// Names are decrypted into a fresh HashSet, so changes to the returned set do not touch
		// this table. A single name that fails to decrypt aborts the whole call.
		final var s = super.stringPropertyNames();
		final var ret = new HashSet<String>();
		for (final String t : (Set<String>) s) {
			try {
				ret.add(decrypt(t));
			} catch (final IllegalBlockSizeException | BadPaddingException
					| UnsupportedEncodingException ex) {
				throw new IllegalStateException(kr.A(""), ex);
			}
		}
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Hashtable#containsKey(java.lang.Object)
	 */
	@Override
	public final synchronized boolean containsKey(final Object t) {
		try {
			// The argument is cast to String, so a non-String key fails with ClassCastException
			// instead of returning false.
			return super.containsKey(encrypt((String) t));
		} catch (final UnsupportedEncodingException
				| IllegalBlockSizeException
				| BadPaddingException ex) {
			throw new IllegalStateException(kr.A(""), ex);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Hashtable#remove(java.lang.Object)
	 */
	@Override
	public final synchronized Object remove(final Object t) {
		try {
			// Removal uses the encrypted name; the returned object is the stored encrypted value,
			// or null when no entry matched.
			return super.remove(encrypt((String) t));
		} catch (final UnsupportedEncodingException
				| IllegalBlockSizeException | BadPaddingException ex) {
			throw new IllegalStateException(il.R(""), ex);
		}
	}

	/**
	 * @param e Una cadena encriptada.
	 * @return La misma cadena ya desencriptada.
	 * @throws UnsupportedEncodingException Si no se puede interpretar la
	 * codificación.
	 * @throws BadPaddingException Si hay mal relleno.
	 * @throws IllegalBlockSizeException Si el bloque es ilegal.
	 */
	private synchronized String decrypt(final String e)
			throws UnsupportedEncodingException, IllegalBlockSizeException,
			BadPaddingException {
		// Reverses encrypt: Base64 text becomes bytes through Dec, the shared decrypter decrypts
		// them, and a String is built using the charset named by the second argument. Synchronized
		// because the Cipher is shared and keeps state between calls.
		return new String((byte[]) decryptBytes(decrypter,
				(byte[]) decode(Dec, e)), il.R(""));
	}

	/**
	 * @param s Una cadena.
	 * @return La cadena encriptada.
	 * @throws UnsupportedEncodingException Si no se puede codificar.
	 * @throws BadPaddingException Si hay mal relleno.
	 * @throws IllegalBlockSizeException Si el bloque es ilegal.
	 */
	private synchronized String encrypt(final String s)
			throws UnsupportedEncodingException, IllegalBlockSizeException,
			BadPaddingException {
		// Text becomes bytes through getBytes with a charset name, the shared encrypter encrypts
		// them, and Cod turns the result into Base64 text. The same input and key must give the
		// same output for lookups by name to work.
		return encodeToString(
				Cod, (byte[]) encryptBytes(encrypter,
						(byte[]) getBytes(s, kr.A(""))));
	}

	/**
	 * Método de arranque de las llamadas dinámicas: descifra con
	 * {@code name} la descripción del método destino guardada en
	 * {@code info} y lo enlaza con el tipo pedido.
	 */
	private static Object Ok(final Object lookup, final Object name,
			final Object type, final Object info) {
		// Any exception in decoding, class loading or method lookup is turned into a plain
		// BootstrapMethodError by the outer catch, so the caller gets no detail.
		final MethodHandle target;
		try {
			char[] key;
			try {
				// name may arrive as a char array or as a String; when the cast fails, the code
				// falls through to the String form.
				key = (char[]) name;
			} catch (final Exception ex) {
				key = ((String) name).toCharArray();
			}
			// The first eight characters of name form four 32-bit seeds, two characters each, with
			// the odd one in the high half: key[0]=0x41 and key[1]=0x42 give seed[0]=0x00420041. A
			// shorter name makes the indexing throw, which ends in BootstrapMethodError.
			final int[] seed = new int[4];
			seed[0] = key[1] << 16 | key[0];
			seed[1] = key[3] << 16 | key[2];
			seed[2] = key[5] << 16 | key[4];
			seed[3] = key[7] << 16 | key[6];
			char[] data;
			try {
				data = (char[]) info;
			} catch (final Exception ex) {
				data = ((String) info).toCharArray();
			}
			// Four running sums make up the keystream state. They start at zero on each call, so
			// the decoded text depends only on name and info.
			int s0 = 0, s1 = 0, s2 = 0, s3 = 0;
			for (int i = 0; i < data.length; i++) {
				// El estado del generador avanza cada ocho caracteres.
				if (i % 8 == 0) {
					// Before characters 0, 8, 16 and so on, 48 mixing rounds fold the seeds into
					// the state. int arithmetic wraps on overflow, so results are the same on
					// every JVM.
					for (int j = 0; j <= 47; j++) {
						s1 += s0 + (s0 << 6 ^ s0 >> 8) + (seed[j % 4] + j);
						s0 += s1 + (s1 << 6 ^ s1 >> 8) + (seed[j % 4] + j);
						s3 += s2 + (s2 << 6 ^ s2 >> 8) + (seed[j % 4] + j);
						s2 += s3 + (s3 << 6 ^ s3 >> 8) + (seed[j % 4] + j);
					}
				}
				// Each character is XORed in place with 16 bits of state. Positions 0 and 4 of a
				// group use the high half of s0, 1 and 5 the low half of s1, 2 and 6 the high half
				// of s2, and 3 and 7 the low half of s3; the char cast drops the rest.
				switch (i % 8) {
				case 0 -> data[i] = (char) (s0 >> 16 ^ data[i]);
				case 1 -> data[i] = (char) (s1 ^ data[i]);
				case 2 -> data[i] = (char) (s2 >> 16 ^ data[i]);
				case 3 -> data[i] = (char) (s3 ^ data[i]);
				case 4 -> data[i] = (char) (s0 >> 16 ^ data[i]);
				case 5 -> data[i] = (char) (s1 ^ data[i]);
				case 6 -> data[i] = (char) (s2 >> 16 ^ data[i]);
				case 7 -> data[i] = (char) (s3 ^ data[i]);
				}
			}
			// Formato: tipo, longitud de la clase, clase,
			// longitud del nombre, nombre y descriptor.
			final var cn = Class.forName(new String(data, 2, data[1]));
			final var lk = (MethodHandles.Lookup) lookup;
			final var mn = new String(data, data[1] + 3, data[data[1] + 2]);
			// The descriptor is resolved with this class's loader, so every type it names must be
			// visible from that loader.
			final var mt = MethodType.fromMethodDescriptorString(
					new String(data, data[1] + data[data[1] + 2] + 3,
							data.length - (data[1] + data[data[1] + 2] + 3)),
					EncryptedProperties.class.getClassLoader());
			// A first character of 0xB8 selects a static method. Any other value looks up a
			// virtual method, whose handle takes the receiver as its first argument.
			final MethodHandle mh = switch (data[0]) {
			case 0xB8 -> lk.findStatic(cn, mn, mt);
			default -> lk.findVirtual(cn, mn, mt);
			};
			// asType adapts the handle to the type requested at the call site, for example casting
			// Object parameters to the real ones. An impossible adaptation throws and becomes
			// BootstrapMethodError.
			target = mh.asType((MethodType) type);
		} catch (final Exception ex) {
			throw new BootstrapMethodError();
		}
		// A ConstantCallSite fixes the target, so each slot is linked once and never relinked.
		return new ConstantCallSite(target);
	}

	private static Base64.Encoder encoder() {
		// Slot 0 of Linkage.cells caches the call site, or the error from building it. Each helper
		// below uses its own slot the same way, 0 to 13, with slot 1 holding the bootstrap handle
		// itself.
		Linkage ret = Linkage.cells.get(0);
		// Two threads can both reach this branch. keep lets only the first stored result win, and
		// both threads go on with that one.
		if (ret == null) {
			try {
				ret = Linkage.keep(0,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
								"", encoderType(), ""),
						null);
			} catch (final LinkageError e) {
				// A failed link is cached as well, so every later call rethrows the same error
				// instead of retrying.
				ret = Linkage.keep(0, null, e);
			}
		}
		try {
			// invokeExact requires the result cast and the static argument types to match
			// encoderType exactly. Changing one without the other fails with
			// WrongMethodTypeException.
			return (Base64.Encoder) ((CallSite) ret.get()).getTarget()
					.invokeExact();
		} catch (final Throwable e) {
			// pass rethrows any Throwable, checked ones included, without wrapping; the throw
			// keyword only satisfies the compiler.
			throw Linkage.pass(e);
		}
	}

	private static MethodHandle bootstrapHandle() {
		// The bootstrap handle is looked up once and cached in slot 1, and every site helper gets
		// it from here.
		Linkage ret = Linkage.cells.get(1);
		if (ret == null) {
			try {
				ret = Linkage.keep(1,
						MethodHandles.lookup().findStatic(
								EncryptedProperties.class, "",
								bootstrapType()),
						null);
			} catch (final ReflectiveOperationException e) {
				// Reflective lookup exceptions are converted into the matching LinkageError, so
				// they can be cached and rethrown like other link failures.
				ret = Linkage.keep(1, null, Linkage.failure(e));
			} catch (final LinkageError e) {
				ret = Linkage.keep(1, null, e);
			}
		}
		return (MethodHandle) ret.get();
	}

	/**
	 * Four Object parameters and an Object result match Ok's signature, which findStatic must find
	 * exactly.
	 */
	private static MethodType bootstrapType() {
		final Class<?>[] args = {
				Object.class,
				Object.class,
				Object.class,
				Object.class
		};
		return MethodType.methodType(Object.class, args);
	}

	private static MethodType encoderType() {
		final Class<?>[] args = {};
		return MethodType.methodType(Base64.Encoder.class, args);
	}

	private static Base64.Decoder decoder() {
		// Slot 2 follows the same caching pattern as encoder; the result cast must stay
		// Base64.Decoder to match decoderType.
		Linkage ret = Linkage.cells.get(2);
		if (ret == null) {
			try {
				ret = Linkage.keep(2,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
								"", decoderType(), ""),
						null);
			} catch (final LinkageError e) {
				ret = Linkage.keep(2, null, e);
			}
		}
		try {
			return (Base64.Decoder) ((CallSite) ret.get()).getTarget()
					.invokeExact();
		} catch (final Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType decoderType() {
		final Class<?>[] args = {};
		return MethodType.methodType(Base64.Decoder.class, args);
	}

	private static SecretKey secretKey(final Object factory,
			final Object spec) {
		Linkage ret = Linkage.cells.get(3);
		if (ret == null) {
			try {
				ret = Linkage.keep(3,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
								"", secretKeyType(), ""),
						null);
			} catch (final LinkageError e) {
				ret = Linkage.keep(3, null, e);
			}
		}
		try {
			// The two Object arguments and the SecretKey cast match secretKeyType; the
			// bootstrapped target adapts them to the real parameter types.
			return (SecretKey) ((CallSite) ret.get()).getTarget()
					.invokeExact(factory, spec);
		} catch (final Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType secretKeyType() {
		final Class<?>[] args = { Object.class, Object.class };
		return MethodType.methodType(SecretKey.class, args);
	}

	private static SecretKeyFactory keyFactory(final Object algorithm) {
		Linkage ret = Linkage.cells.get(4);
		if (ret == null) {
			try {
				ret = Linkage.keep(4,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
								"", keyFactoryType(), ""),
						null);
			} catch (final LinkageError e) {
				ret = Linkage.keep(4, null, e);
			}
		}
		try {
			return (SecretKeyFactory) ((CallSite) ret.get()).getTarget()
					.invokeExact(algorithm);
		} catch (final Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType keyFactoryType() {
		final Class<?>[] args = { Object.class };
		return MethodType.methodType(SecretKeyFactory.class, args);
	}

	private static Cipher encryptCipher(final Object transformation) {
		Linkage ret = Linkage.cells.get(5);
		if (ret == null) {
			try {
				ret = Linkage.keep(5,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
								"", cipherType(), ""),
						null);
			} catch (final LinkageError e) {
				ret = Linkage.keep(5, null, e);
			}
		}
		try {
			// encryptCipher and decryptCipher share cipherType but use slots 5 and 6, so each has
			// its own call site.
			return (Cipher) ((CallSite) ret.get()).getTarget()
					.invokeExact(transformation);
		} catch (final Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType cipherType() {
		final Class<?>[] args = { Object.class };
		return MethodType.methodType(Cipher.class, args);
	}

	private static Cipher decryptCipher(final Object transformation) {
		Linkage ret = Linkage.cells.get(6);
		if (ret == null) {
			try {
				ret = Linkage.keep(6,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
								"", cipherType(), ""),
						null);
			} catch (final LinkageError e) {
				ret = Linkage.keep(6, null, e);
			}
		}
		try {
			return (Cipher) ((CallSite) ret.get()).getTarget()
					.invokeExact(transformation);
		} catch (final Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static void initEncrypt(final Object cipher, final int mode,
			final Object key) {
		Linkage ret = Linkage.cells.get(7);
		if (ret == null) {
			try {
				ret = Linkage.keep(7,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
								"", cipherInitType(), ""),
						null);
			} catch (final LinkageError e) {
				ret = Linkage.keep(7, null, e);
			}
		}
		// The arguments (Object, int, Object) and the absence of a result cast match
		// cipherInitType's void return. Adding a cast here would change the call type and break
		// invokeExact.
		try {
			((CallSite) ret.get()).getTarget().invokeExact(cipher, mode, key);
		} catch (final Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType cipherInitType() {
		final Class<?>[] args = { Object.class, int.class, Object.class };
		return MethodType.methodType(void.class, args);
	}

	private static void initDecrypt(final Object cipher, final int mode,
			final Object key) {
		// Same type as slot 7; only the mode passed by the caller differs between the two init
		// helpers.
		Linkage ret = Linkage.cells.get(8);
		if (ret == null) {
			try {
				ret = Linkage.keep(8,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
								"", cipherInitType(), ""),
						null);
			} catch (final LinkageError e) {
				ret = Linkage.keep(8, null, e);
			}
		}
		try {
			((CallSite) ret.get()).getTarget().invokeExact(cipher, mode, key);
		} catch (final Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static Object decode(final Object decoder, final Object text) {
		Linkage ret = Linkage.cells.get(9);
		if (ret == null) {
			try {
				ret = Linkage.keep(9,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
								"", objectPairType(), ""),
						null);
			} catch (final LinkageError e) {
				ret = Linkage.keep(9, null, e);
			}
		}
		try {
			// The (Object) cast is required: it fixes the invokeExact return type to Object, as in
			// objectPairType.
			return (Object) ((CallSite) ret.get()).getTarget()
					.invokeExact(decoder, text);
		} catch (final Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType objectPairType() {
		final Class<?>[] args = { Object.class, Object.class };
		return MethodType.methodType(Object.class, args);
	}

	private static Object decryptBytes(final Object cipher,
			final byte[] input) {
		Linkage ret = Linkage.cells.get(10);
		if (ret == null) {
			try {
				ret = Linkage.keep(10,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
								"", bytesType(), ""),
						null);
			} catch (final LinkageError e) {
				ret = Linkage.keep(10, null, e);
			}
		}
		try {
			// Same exact-type rule with bytesType: the argument stays statically byte[], and the
			// caller casts the Object result back to byte[].
			return (Object) ((CallSite) ret.get()).getTarget()
					.invokeExact(cipher, input);
		} catch (final Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType bytesType() {
		final Class<?>[] args = { Object.class, byte[].class };
		return MethodType.methodType(Object.class, args);
	}

	private static Object getBytes(final Object text, final Object charset) {
		// Shares objectPairType with decode but uses slot 11, so the two sites link to separate
		// targets.
		Linkage ret = Linkage.cells.get(11);
		if (ret == null) {
			try {
				ret = Linkage.keep(11,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
								"", objectPairType(), ""),
						null);
			} catch (final LinkageError e) {
				ret = Linkage.keep(11, null, e);
			}
		}
		try {
			return (Object) ((CallSite) ret.get()).getTarget()
					.invokeExact(text, charset);
		} catch (final Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static Object encryptBytes(final Object cipher,
			final byte[] input) {
		// Slot 12 mirrors decryptBytes in slot 10 and uses the same type.
		Linkage ret = Linkage.cells.get(12);
		if (ret == null) {
			try {
				ret = Linkage.keep(12,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
								"", bytesType(), ""),
						null);
			} catch (final LinkageError e) {
				ret = Linkage.keep(12, null, e);
			}
		}
		try {
			return (Object) ((CallSite) ret.get()).getTarget()
					.invokeExact(cipher, input);
		} catch (final Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static String encodeToString(final Object encoder,
			final byte[] input) {
		// Slot 13 is the last of the fourteen in Linkage.cells, so adding another site needs a
		// larger array.
		Linkage ret = Linkage.cells.get(13);
		if (ret == null) {
			try {
				ret = Linkage.keep(13,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
								"", stringType(), ""),
						null);
			} catch (final LinkageError e) {
				ret = Linkage.keep(13, null, e);
			}
		}
		try {
			return (String) ((CallSite) ret.get()).getTarget()
					.invokeExact(encoder, input);
		} catch (final Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType stringType() {
		final Class<?>[] args = { Object.class, byte[].class };
		return MethodType.methodType(String.class, args);
	}

	/**
	 * Helper cache for bootstrapping.
	 */
	private static final class Linkage {
		/**
		 * One slot per cached site or handle, filled lazily and never cleared.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(
				14);
		/**
		 * A filled slot holds either a value or an error, and get checks error first.
		 */
		final Object value;
		final LinkageError error;

		Linkage(final Object value, final LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(final int index, final Object value,
				final LinkageError error) {
			// compareAndSet stores only into an empty slot, so a losing thread's object is dropped
			// and the winner's entry is returned to every caller.
			Linkage.cells.compareAndSet(index, null, new Linkage(value, error));
			return Linkage.cells.get(index);
		}

		Object get() {
			// A cached error is rethrown as the same instance on every call.
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * Runs the bootstrap method with (lookup, name, type, info) and accepts only a CallSite
		 * whose target type equals args[2], the requested type.
		 */
		static Object site(final MethodHandle bsm, final Object... args) {
			Object ret;
			try {
				ret = bsm.invokeWithArguments(args);
				if (ret instanceof CallSite) {
					if (((CallSite) ret).getTarget().type()
							.equals(args[2])) {
						return ret;
					} else {
						throw new WrongMethodTypeException();
					}
				} else {
					throw new ClassCastException();
				}
			} catch (final Error e) {
				// Errors, including the BootstrapMethodError from Ok, pass through unwrapped.
				throw e;
			} catch (final Throwable w) {
				// Everything else, including the WrongMethodTypeException and ClassCastException
				// thrown above, is wrapped in BootstrapMethodError.
				throw new BootstrapMethodError(w);
			}
		}

		static Object constant(final MethodHandle bsm, final Object... args) {
			Object ret;
			try {
				// Requires a bootstrap method taking at least two parameters with a Lookup first.
				// Its result is then passed through an identity handle of the class in args[2],
				// which casts it to that class.
				if (bsm.type().parameterCount() < 2
						|| bsm.type()
								.parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				ret = MethodHandles.identity((Class<?>) args[2])
						.invoke(bsm.invokeWithArguments(args));
			} catch (final Error e) {
				throw e;
			} catch (final Throwable e) {
				throw new BootstrapMethodError(e);
			}
			return ret;
		}

		static LinkageError failure(final ReflectiveOperationException e) {
			// A LinkageError already carried as the cause is reused as it is.
			if (e.getCause() instanceof LinkageError) {
				return (LinkageError) e.getCause();
			}
			// Starts with IncompatibleClassChangeError and replaces it with the more specific
			// error for access, missing-method and missing-field exceptions; for example,
			// NoSuchMethodException becomes NoSuchMethodError with the same message.
			var ret = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException) {
				ret = new IllegalAccessError(e.getMessage());
			}
			if (e instanceof NoSuchMethodException) {
				ret = new NoSuchMethodError(e.getMessage());
			}
			if (e instanceof NoSuchFieldException) {
				ret = new NoSuchFieldError(e.getMessage());
			}
			// The cause is the original exception's cause when present, otherwise the exception
			// itself, so the trace of the lookup failure is kept.
			ret.initCause(e.getCause() == null ? e : e.getCause());
			return ret;
		}

		static <T extends Throwable> RuntimeException pass(final Throwable e)
				throws T {
			// The cast to T is erased, so the Throwable is thrown unchanged while callers need not
			// declare it; the method never returns normally.
			throw (T) e;
		}
	}
}
