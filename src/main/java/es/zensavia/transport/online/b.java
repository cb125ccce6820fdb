/*
 * Builds an XML request from an input document, posts it to a configured endpoint and turns the
 * reply into an instance of a. An instance holds the raw bytes, code, version and key given at
 * construction. a() checks the code against a fixed EnumSet of k values, then parses the bytes and
 * fills a Cos with Pos entries. It marshals that with JAXB, sends it through d.a and parses the
 * response text. Library calls go through private static helpers, each of which links a call site
 * through the bootstrap Hq on first use and caches it in a Linkage cell for later calls. Failures
 * after the code check are logged and become a fallback result instead of propagating.
 */
package es.zensavia.transport.online;

import es.zensavia.transport.k;
import es.zensavia.transport.online.jaxb.Cos;
import es.zensavia.transport.online.jaxb.Pos;
import es.zensavia.transport.util.d;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.stream.Collector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.dom4j.Document;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class b {

	private static final Logger LOG = LoggerFactory.getLogger(b.class);

	/**
	 * The set that a(String) tests against: k.d plus the six constants in the array. It is built
	 * through the enumSetOf call site while the class initializes, so a linkage failure there
	 * makes class initialization fail.
	 */
	private static EnumSet<k> supportedTypes = enumSetOf(k.d, new k[] {
	                k.f, k.o, k.r, k.aE, k.aH, k.aU
	});

	/**
	 * Raw document bytes that a() parses on each call; they are held by reference, not copied.
	 */
	private byte[] data;
	private String code;
	private String version;
	/**
	 * Used twice in a(): passed into the Cos through setKey and used as the value of the
	 * single-entry map handed to d.a.
	 */
	private String key;

	/**
	 * Stores all four references as given, with no null checks, so a caller that later changes the
	 * array also changes what a() parses.
	 */
	public b(byte[] data, String code, String version, String key) {
		this.data = data;
		this.code = code;
		this.version = version;
		this.key = key;
	}

	/**
	 * Reads the data eagerly: the file goes through toPath and then readAllBytes, so read errors
	 * surface here and not in a(). The Object result is cast to byte[].
	 */
	public b(File file, String code, String version, String key) throws IOException {
		this.data = (byte[]) readAllBytes(toPath(file));
		this.code = code;
		this.version = version;
		this.key = key;
	}

	/**
	 * Passes code through normalize, maps the result to a k with kindOf, and reports whether
	 * supportedTypes contains it. A null or unknown code is not handled here, so whatever those
	 * call sites throw reaches the caller.
	 */
	public static boolean a(String code) {
		return contains(supportedTypes, kindOf(normalize(code)));
	}

	/**
	 * Runs one full request/response exchange for this instance; each call re-parses data and
	 * builds a fresh JAXB context.
	 */
	public final a a() {

		// The check sits outside the try, so an unsupported code throws IllegalStateException to
		// the caller instead of becoming the fallback result.
		if (!a(code)) {
			throw new IllegalStateException(builderToString(append(new StringBuilder(a$b.a("")), code)));
		}

		// Every path assigns result, either at the end of the try or in the catch, so the method
		// does not return null.
		a result = null;

		try {

			LOG.debug(a$b.a(""), code, version);

			LOG.debug(a$b.a(""));

			// Parses the stored bytes into a dom4j Document; parse failures are caught below and
			// produce the fallback result.
			final Document doc = es.zensavia.transport.util.k.a(data);

			// If no node matches, nodoValor is null and getText throws NullPointerException, which
			// the catch also turns into the fallback result.
			Node nodoValor = doc.selectSingleNode(a$b.a(""));

			// The five setters each take the Cos as their first argument and invoke their own
			// linked call site.
			final Cos cos = new Cos();
			setKey(cos, key);
			setValue(cos, nodoValor.getText());
			setType(cos, code);
			setVersion(cos, version);
			setSource(cos, a$b.a(""));

			// Collected in the order the nodes appear in the document; an empty match list gives
			// an empty positions list.
			final List<Pos> posiciones = new ArrayList<>();

			// Analizar posiciones
			final List<Node> nodoPos = doc.selectNodes(a$b.a(""));

			// Each matched node produces one Pos, so N matches produce N positions in document
			// order.
			nodoPos.forEach(nPos -> {
				final Pos pos = new Pos();
				// The description node is optional; when it is missing, the name becomes the empty
				// string rather than null.
				final Node nodoDescripcion = nPos.selectSingleNode(b$b.h(""));
				setName(pos, nodoDescripcion != null ? nodoDescripcion.getText() : "");

				final List<Node> nodoItems = nPos.selectNodes(b$b.h(""));

				// Takes the text of every matching child, in order, and collects it with the
				// collector from toListCollector. No children gives an empty collection.
				setItems(pos, nodoItems.stream().map(n -> n.getText()).collect(toListCollector()));

				posiciones.add(pos);

			});

			setPositions(cos, posiciones);

			// The context covers both Cos and Pos, because the Cos carries a list of Pos entries
			// that must also be marshalled.
			JAXBContext jaxbContext = newJaxbContext(new Class[] {
			                Cos.class, Pos.class
			});
			Marshaller jaxbMarshaller = createMarshaller(jaxbContext);

			// Both marshaller properties receive Boolean.TRUE, boxed through their own call sites.
			jaxbMarshaller.setProperty(a$b.a(""),
			                boxBoolean(true));

			jaxbMarshaller.setProperty(a$b.a(""),
			                boxSecondBoolean(true));

			// Marshals into memory so the full request body is available as bytes for d.a.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			jaxbMarshaller.marshal(cos, baos);

			// Each config.a call takes a key and a default; the string form supplies the base URL
			// and the int form the timeouts.
			es.zensavia.transport.b.a config = es.zensavia.transport.b.a.b();
			final String baseUrl = config.a(a$b.a(""), a$b.a(""));

			// The endpoint is baseUrl followed by a suffix. When matches(baseUrl, ...) is true,
			// the suffix is pathOf(code); otherwise it is a fixed prefix plus codePath(code),
			// built in a second StringBuilder.
			final String endpoint = urlToString(appendSuffix(appendBase(new StringBuilder(), baseUrl),
			                matches(baseUrl, a$b.a("")) ? pathOf(code)
			                                : prefixedToString(appendCode(new StringBuilder(a$b.a("")), codePath(code)))));

			// Both timeouts fall back to 120000 when the configuration gives no value, and are
			// passed to d.a unchanged.
			int connTimeOut = config.a(a$b.a(""), 120000);
			int readTimeOut = config.a(a$b.a(""), 120000);

			// Logs the endpoint and both timeouts before the send, so a failed call still leaves
			// its target in the log.
			LOG.debug(a$b.a(""), new Object[] {
			                endpoint, boxInt(connTimeOut), boxSecondInt(readTimeOut)
			});

			// Envíar mensaje
			String response = d.a(endpoint, a$b.a(""), (byte[]) toByteArray(baos),
			                connTimeOut, readTimeOut, singletonMap(a$b.a(""), key));

			// Logs the raw response text together with the code and version before it is parsed.
			LOG.debug(a$b.a(""), new Object[] {
			                code, version, response
			});

			// Analizar respuesta
			Document docRespuesta = es.zensavia.transport.util.k.a((byte[]) getBytes(response, StandardCharsets.UTF_8));

			// The code node is required and the message node is optional.
			Node nodoCodRespuesta = docRespuesta.selectSingleNode(a$b.a(""));
			Node nodoMsgRespuesta = docRespuesta.selectSingleNode(a$b.a(""));

			// A reply without a code node raises IllegalArgumentException, which the catch below
			// turns into the fallback result.
			if (nodoCodRespuesta == null) {
				throw new IllegalArgumentException(format(a$b.a(""), new Object[] {
				                nodoCodRespuesta
				}));
			}

			// The message part is null when the reply has no message node.
			result = new a(nodoCodRespuesta.getText(), nodoMsgRespuesta != null ? nodoMsgRespuesta.getText()
			                : null);
			LOG.info(a$b.a(""),
			                new Object[] {
			                                code, version, stringOf(result)
			                });


		} catch (Throwable e) {

			// Catching Throwable covers Errors too, so any failure in parsing, marshalling,
			// sending or reading the reply is logged with its stack trace and replaced by a
			// result.
			LOG.error(a$b.a(""), e);
			// The fallback is built from 0 and a fixed message, unlike the string code read from a
			// reply.
			result = new a(0, a$b.a(""));
		}

		// Either the parsed reply or the fallback.
		return result;
	}

	// Bootstrap for the call sites below: decodes the owner class, member name and descriptor and binds the target.
	private static Object Hq(Object lookup, Object keySource, Object type, Object encoded) {
		// attempt becomes 2 as soon as the try starts, so the outer loop body runs at most once.
		// On failure, continue re-tests attempt == 0, finds it false, and falls out to
		// BootstrapMethodError.
		int attempt = 0;
		while (attempt == 0) {
			MethodHandle handle;
			try {
				attempt = 2;
				int state0 = 0;
				int state1 = 0;
				int state2 = 0;
				int state3 = 0;
				int[] seed = new int[4];
				int keyTries = 0;
				char[] keyChars;
				// Accepts the key as either char[] or String. The first pass casts to char[]; on
				// ClassCastException keyTries is already 2, so the retry takes toCharArray.
				while (true) {
					if (keyTries != 0) {
						keyChars = ((String) keySource).toCharArray();
						break;
					}
					try {
						keyTries = 2;
						keyChars = (char[]) keySource;
					} catch (Exception ignored) {
						continue;
					}
					break;
				}
				// Packs the first eight key chars into four ints, with the odd-index char in the
				// high 16 bits. For example, chars 0x41 and 0x42 give 0x00420041. A key shorter
				// than eight chars throws, which ends in BootstrapMethodError.
				seed[0] = keyChars[1] << 16 | keyChars[0];
				seed[1] = keyChars[3] << 16 | keyChars[2];
				seed[2] = keyChars[5] << 16 | keyChars[4];
				seed[3] = keyChars[7] << 16 | keyChars[6];
				int dataTries = 0;
				char[] chars;
				// Same char[]-or-String handling as for the key. When encoded is a char[], the
				// loop below rewrites the caller's array in place.
				while (true) {
					if (dataTries != 0) {
						chars = ((String) encoded).toCharArray();
						break;
					}
					try {
						dataTries += 2;
						chars = (char[]) encoded;
					} catch (Exception ignored) {
						continue;
					}
					break;
				}
				int length = chars.length;
				for (int index = 0; index < length; index++) {
					// Every eight chars, 48 rounds (0 through 47) advance the four state words.
					// The state is never reset, so each block depends on all earlier rounds.
					if (index % 8 == 0) {
						for (int round = 0; round <= 47; round++) {
							state1 += state0 + (state0 << 6 ^ state0 >> 8) + (seed[round % 4] + round);
							state0 += state1 + (state1 << 6 ^ state1 >> 8) + (seed[round % 4] + round);
							state3 += state2 + (state2 << 6 ^ state2 >> 8) + (seed[round % 4] + round);
							state2 += state3 + (state3 << 6 ^ state3 >> 8) + (seed[round % 4] + round);
						}
					}
					// Slots 0, 2, 4 and 6 XOR with the high 16 bits of state0 or state2. Slots 1,
					// 3, 5 and 7 XOR with the low 16 bits of state1 or state3, through the char
					// cast.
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
				// Layout of the result: chars[0] is a kind tag, chars[1] is the owner-name length
				// n starting at index 2, chars[n+2] is the member-name length m starting at n+3,
				// and the descriptor runs from n+m+3 to the end. For example, n=5 and m=3 put the
				// name at 8..10 and the descriptor from 11.
				Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
				MethodHandle found;
				// That tag value selects findStatic; every other tag selects findVirtual. Both
				// resolve the descriptor with b's class loader.
				switch (chars[0]) {
					case '\u00b8':
						found = ((MethodHandles.Lookup) lookup)
						                .findStatic(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
						                                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
						                                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), b.class.getClassLoader()));
						break;
					default:
						found = ((MethodHandles.Lookup) lookup)
						                .findVirtual(owner, new String(chars, chars[1] + 3, chars[chars[1] + 2]),
						                                MethodType.fromMethodDescriptorString(new String(chars, chars[1] + chars[chars[1] + 2] + 3,
						                                                chars.length - (chars[1] + chars[chars[1] + 2] + 3)), b.class.getClassLoader()));
						break;
				}
				// Adapts the found handle to the requested call-site type; an incompatible type
				// throws and ends in BootstrapMethodError.
				handle = found.asType((MethodType) type);
			} catch (Exception ignored) {
				continue;
			}
			// A ConstantCallSite fixes the target, so each helper resolves its member only once.
			return new ConstantCallSite(handle);
		}
		throw new BootstrapMethodError();
	}

	/**
	 * Pattern shared by every helper below: read the cell, link it through site on the first call,
	 * and store the call site or the LinkageError with keep. A stored error is rethrown on every
	 * later call without relinking.
	 */
	private static EnumSet enumSetOf(Object first, Enum[] rest) {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage.keep(0,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", enumSetOfType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(0, null, error);
			}
		}
		try {
			// invokeExact needs the static argument and cast types to match enumSetOfType exactly;
			// changing the cast or the argument types throws WrongMethodTypeException.
			return (EnumSet) ((CallSite) linked.get()).getTarget().invokeExact(first, rest);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 1 holds the handle to Hq itself, which every other helper uses as its bootstrap. A
	 * reflective failure is converted to a LinkageError by failure before it is cached.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(b.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	/**
	 * Four Object parameters returning Object, matching Hq's own signature; a mismatch would make
	 * findStatic fail.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	private static MethodType enumSetOfType() {
		Class<?>[] parameters = {Object.class, Enum[].class};
		return MethodType.methodType(EnumSet.class, parameters);
	}

	/**
	 * Returns Object; the constructor casts the result to byte[].
	 */
	private static Object readAllBytes(Object path) {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(path);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Shared by readAllBytes and toByteArray.
	 */
	private static MethodType objectToObjectType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	private static Path toPath(Object file) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToPathType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		try {
			return (Path) ((CallSite) linked.get()).getTarget().invokeExact(file);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToPathType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Path.class, parameters);
	}

	/**
	 * Returns a primitive boolean; the helper's (Object, Object) signature has to match
	 * twoObjectsToBooleanType for invokeExact.
	 */
	private static boolean contains(Object set, Object element) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBooleanType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(set, element);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType twoObjectsToBooleanType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(boolean.class, parameters);
	}

	/**
	 * Feeds a(String) together with normalize and contains.
	 */
	private static k kindOf(Object value) {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToKType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		try {
			return (k) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToKType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(k.class, parameters);
	}

	private static String normalize(Object value) {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToStringType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Renders the IllegalStateException message in a() from the builder filled by append.
	 */
	private static String builderToString(Object builder) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Its return value is passed straight into builderToString, so the linked target has to return
	 * the builder.
	 */
	private static StringBuilder append(Object builder, Object value) {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilderType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType twoObjectsToStringBuilderType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	/**
	 * The first of seven void helpers that share twoObjectsToVoidType; invokeExact is called
	 * without a cast because the return type is void.
	 */
	private static void setKey(Object target, Object value) {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoidType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(target, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType twoObjectsToVoidType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(void.class, parameters);
	}

	private static void setValue(Object target, Object value) {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoidType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(10, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(target, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Receives the instance's code as its value in a().
	 */
	private static void setType(Object target, Object value) {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoidType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(11, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(target, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void setVersion(Object target, Object value) {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoidType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(12, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(target, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void setSource(Object target, Object value) {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoidType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(13, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(target, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Receives either the description text or the empty string for each Pos.
	 */
	private static void setName(Object target, Object value) {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoidType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(14, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(target, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Receives the collected item texts of one position.
	 */
	private static void setItems(Object target, Object value) {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoidType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(15, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(target, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Takes no arguments, so the call site is invoked with an empty argument list.
	 */
	private static Collector toListCollector() {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", noArgsToCollectorType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(16, null, error);
			}
		}
		try {
			return (Collector) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType noArgsToCollectorType() {
		Class<?>[] parameters = {};
		return MethodType.methodType(Collector.class, parameters);
	}

	/**
	 * Called once per a(), after every Pos has been built.
	 */
	private static void setPositions(Object target, Object value) {
		Linkage linked = Linkage.cells.get(17);
		if (linked == null) {
			try {
				linked = Linkage.keep(17,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToVoidType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(17, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(target, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * The parameter is a primitive boolean, so the handle type must be exactly (boolean)Boolean.
	 */
	private static Boolean boxBoolean(boolean value) {
		Linkage linked = Linkage.cells.get(18);
		if (linked == null) {
			try {
				linked = Linkage.keep(18,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanToBooleanType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(18, null, error);
			}
		}
		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType booleanToBooleanType() {
		Class<?>[] parameters = {boolean.class};
		return MethodType.methodType(Boolean.class, parameters);
	}

	/**
	 * Takes the context from newJaxbContext; the marshaller it returns is configured and used once
	 * per call.
	 */
	private static Marshaller createMarshaller(Object context) {
		Linkage linked = Linkage.cells.get(19);
		if (linked == null) {
			try {
				linked = Linkage.keep(19,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToMarshallerType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(19, null, error);
			}
		}
		try {
			return (Marshaller) ((CallSite) linked.get()).getTarget().invokeExact(context);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectToMarshallerType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Marshaller.class, parameters);
	}

	/**
	 * Takes a Class array, matching classArrayToJaxbContextType.
	 */
	private static JAXBContext newJaxbContext(Class[] classes) {
		Linkage linked = Linkage.cells.get(20);
		if (linked == null) {
			try {
				linked = Linkage.keep(20,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", classArrayToJaxbContextType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(20, null, error);
			}
		}
		try {
			return (JAXBContext) ((CallSite) linked.get()).getTarget().invokeExact(classes);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType classArrayToJaxbContextType() {
		Class<?>[] parameters = {Class[].class};
		return MethodType.methodType(JAXBContext.class, parameters);
	}

	/**
	 * Uses its own cell, 21, although it has the same type as boxBoolean; each call site keeps its
	 * own link.
	 */
	private static Boolean boxSecondBoolean(boolean value) {
		Linkage linked = Linkage.cells.get(21);
		if (linked == null) {
			try {
				linked = Linkage.keep(21,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanToBooleanType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(21, null, error);
			}
		}
		try {
			return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Final step of the endpoint construction in a().
	 */
	private static String urlToString(Object builder) {
		Linkage linked = Linkage.cells.get(22);
		if (linked == null) {
			try {
				linked = Linkage.keep(22,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(22, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Appends the chosen suffix after appendBase has added the base URL.
	 */
	private static StringBuilder appendSuffix(Object builder, Object value) {
		Linkage linked = Linkage.cells.get(23);
		if (linked == null) {
			try {
				linked = Linkage.keep(23,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilderType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(23, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static StringBuilder appendBase(Object builder, Object value) {
		Linkage linked = Linkage.cells.get(24);
		if (linked == null) {
			try {
				linked = Linkage.keep(24,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilderType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(24, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Its result chooses which of the two endpoint suffixes is used.
	 */
	private static boolean matches(Object value, Object other) {
		Linkage linked = Linkage.cells.get(25);
		if (linked == null) {
			try {
				linked = Linkage.keep(25,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBooleanType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(25, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(value, other);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Used for the suffix when matches returns true.
	 */
	private static String pathOf(Object value) {
		Linkage linked = Linkage.cells.get(26);
		if (linked == null) {
			try {
				linked = Linkage.keep(26,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(26, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Turns the prefix builder into the alternative suffix.
	 */
	private static String prefixedToString(Object builder) {
		Linkage linked = Linkage.cells.get(27);
		if (linked == null) {
			try {
				linked = Linkage.keep(27,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(27, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static StringBuilder appendCode(Object builder, Object value) {
		Linkage linked = Linkage.cells.get(28);
		if (linked == null) {
			try {
				linked = Linkage.keep(28,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToStringBuilderType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(28, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Supplies the code-derived part appended after the fixed prefix.
	 */
	private static String codePath(Object value) {
		Linkage linked = Linkage.cells.get(29);
		if (linked == null) {
			try {
				linked = Linkage.keep(29,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(29, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * boxInt and boxSecondInt box the two timeouts for the debug log through separate cells, 30
	 * and 31.
	 */
	private static Integer boxInt(int value) {
		Linkage linked = Linkage.cells.get(30);
		if (linked == null) {
			try {
				linked = Linkage.keep(30,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intToIntegerType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(30, null, error);
			}
		}
		try {
			return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType intToIntegerType() {
		Class<?>[] parameters = {int.class};
		return MethodType.methodType(Integer.class, parameters);
	}

	private static Integer boxSecondInt(int value) {
		Linkage linked = Linkage.cells.get(31);
		if (linked == null) {
			try {
				linked = Linkage.keep(31,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intToIntegerType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(31, null, error);
			}
		}
		try {
			return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Returns Object; a() casts it to byte[] for the request body.
	 */
	private static Object toByteArray(Object stream) {
		Linkage linked = Linkage.cells.get(32);
		if (linked == null) {
			try {
				linked = Linkage.keep(32,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(32, null, error);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(stream);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Builds the map passed to d.a, with the instance key as its value.
	 */
	private static Map singletonMap(Object mapKey, Object mapValue) {
		Linkage linked = Linkage.cells.get(33);
		if (linked == null) {
			try {
				linked = Linkage.keep(33,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToMapType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(33, null, error);
			}
		}
		try {
			return (Map) ((CallSite) linked.get()).getTarget().invokeExact(mapKey, mapValue);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType twoObjectsToMapType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(Map.class, parameters);
	}

	/**
	 * Turns the response text into bytes with the charset a() passes, UTF-8, before it is parsed.
	 */
	private static Object getBytes(Object text, Object charset) {
		Linkage linked = Linkage.cells.get(34);
		if (linked == null) {
			try {
				linked = Linkage.keep(34,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToObjectType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(34, null, error);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(text, charset);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType twoObjectsToObjectType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Builds the IllegalArgumentException message from a pattern and an argument array.
	 */
	private static String format(Object pattern, Object[] arguments) {
		Linkage linked = Linkage.cells.get(35);
		if (linked == null) {
			try {
				linked = Linkage.keep(35,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectAndArrayToStringType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(35, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(pattern, arguments);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectAndArrayToStringType() {
		Class<?>[] parameters = {Object.class, Object[].class};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Renders the result for the info log.
	 */
	private static String stringOf(Object value) {
		Linkage linked = Linkage.cells.get(36);
		if (linked == null) {
			try {
				linked = Linkage.keep(36,
				                Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""),
				                null);
			} catch (LinkageError error) {
				linked = Linkage.keep(36, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	// Lazily links each call site once and caches either its value or the linkage failure.
	private static final class Linkage {
		/**
		 * One slot per helper; an empty slot means that helper has not been linked yet.
		 */
		static final AtomicReferenceArray<Linkage> cells;
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet keeps the first entry stored, so when threads race, all of them read back
		 * and use the same call site or error.
		 */
		static Linkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		Object get() {
			if (this.error != null) {
				throw this.error;
			}
			return this.value;
		}

		/**
		 * The arguments are lookup, name, type and one extra value. The result must be a CallSite
		 * whose target type equals arguments[2], the requested type. Errors pass unchanged;
		 * anything else is wrapped in BootstrapMethodError.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return made;
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * Needs a bootstrap whose first parameter is a Lookup and which takes at least two
		 * parameters. It passes the bootstrap's result through an identity handle for the class in
		 * arguments[2], so the value is converted to that type.
		 */
		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2
				                || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * A LinkageError cause is returned as it is. Otherwise IllegalAccessException becomes
		 * IllegalAccessError, NoSuchMethodException becomes NoSuchMethodError,
		 * NoSuchFieldException becomes NoSuchFieldError, and anything else becomes
		 * IncompatibleClassChangeError. The cause is set to the original's cause, or to the
		 * original itself if it has none.
		 */
		static LinkageError failure(ReflectiveOperationException thrown) {
			if (thrown.getCause() instanceof LinkageError) {
				return (LinkageError) thrown.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
			if (thrown instanceof IllegalAccessException) {
				error = new IllegalAccessError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(thrown.getMessage());
			}
			if (thrown instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(thrown.getMessage());
			}
			error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
			return error;
		}

		// Rethrows any throwable without wrapping it.
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			// The cast to T is erased, so checked exceptions escape helpers that do not declare
			// them. The RuntimeException return type lets callers write throw Linkage.pass(...).
			throw (T) thrown;
		}

		static {
			// 37 cells cover indexes 0 through 36 used above; a new helper needs a free index and
			// a larger array.
			cells = new AtomicReferenceArray<>(37);
		}
	}
}
