package es.zensavia.transport.h;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public abstract class p {

	private static final Logger logger = LoggerFactory.getLogger(p.class);

	public static int a = 4320;

	public final n a(final File filein) throws IOException {
		try {
			return a(parse(es.zensavia.transport.util.k.a(), filein));
		} catch (final XPathException | IllegalArgumentException iae) {
			logger.error(m$q.X(""),
					iae);
			throw new IllegalArgumentException(iae);
		} catch (
				final ParserConfigurationException | SAXException pce) {
			logger.error(toText(append(appendFile(new StringBuilder(m$q.X("")), filein), m$q.X(""))), pce);
			throw new IllegalArgumentException(pce);
		}
	}

	public final n a(final Document doc) throws IOException, XPathException {
		final Element element = doc.getDocumentElement();
		final String value0 = element.getAttribute(m$m.b(""));
		final String value1 = element.getAttribute(m$m.b(""));
		final String value2 = element.getAttribute(m$m.b(""));
		final String value3 = element.getAttribute(m$m.b(""));
		final String value4 = element.getAttribute(m$m.b(""));
		final String value5 = element.getAttribute(m$m.b(""));
		final String value6 = element.getAttribute(m$m.b(""));
		final String value7 = element.getAttribute(m$m.b(""));
		final n archive = new n();
		setValue0(archive, value0);
		setValue1(archive, value1);
		setValue2(archive, value2);
		setValue4(archive, value4);
		setValue5(archive, value5);
		setValue6(archive, value6);
		setValue7(archive, value7);
		setValue3(archive, value3);
		a(archive, doc);
		return archive;
	}

	abstract void a(n archive, Document doc);

	public final String a(final n settings, final boolean includeIfEmpty)
			throws ParserConfigurationException, TransformerException {
		final Document doc = newDocument(es.zensavia.transport.util.k.a());
		final Element root = doc.createElement(m$q.X(""));
		final es.zensavia.transport.util.b.a builder = new es.zensavia.transport.util.b.a(doc, root);
		builder.a(m$q.X(""), getValue0(settings));
		builder.a(m$q.X(""), getValue1(settings));
		builder.a(m$q.X(""), getValue2(settings));
		builder.a(m$q.X(""), getValue3(settings));
		builder.a(m$q.X(""), getValue4(settings));
		builder.a(m$q.X(""), getValue5(settings));
		builder.a(m$q.X(""), getValue6(settings));
		builder.a(m$q.X(""), getValue7(settings));
		doc.appendChild(root);
		b(settings, doc);
		final StringWriter sw = new StringWriter();
		final StreamResult result = new StreamResult(sw);
		final TransformerFactory tf = newTransformerFactory();
		final Transformer transformer = newTransformer(tf);
		transform(transformer, new DOMSource(doc), result);
		return writerText(sw);
	}

	abstract void b(final n settings, final Document doc);

	// Decodes the encrypted member reference in data with the given key and links it as a constant call site.
	private static Object KW(final Object lookup, final Object key, final Object type, final Object data) {
		boolean done = false;
		while (!done) {
			try {
				done = true;
				int state0 = 0;
				int state1 = 0;
				int state2 = 0;
				int state3 = 0;
				final int[] keyWords = new int[4];
				boolean keyIsString = false;
				char[] keyChars;
				while (true) {
					if (keyIsString) {
						keyChars = ((String) key).toCharArray();
						break;
					}
					try {
						keyIsString = true;
						keyChars = (char[]) key;
					} catch (final Exception castFailure) {
						continue;
					}
					break;
				}
				keyWords[0] = keyChars[1] << 16 | keyChars[0];
				keyWords[1] = keyChars[3] << 16 | keyChars[2];
				keyWords[2] = keyChars[5] << 16 | keyChars[4];
				keyWords[3] = keyChars[7] << 16 | keyChars[6];
				boolean dataIsString = false;
				char[] dataChars;
				while (true) {
					if (dataIsString) {
						dataChars = ((String) data).toCharArray();
						break;
					}
					try {
						dataIsString = true;
						dataChars = (char[]) data;
					} catch (final Exception castFailure) {
						continue;
					}
					break;
				}
				final int length = dataChars.length;
				for (int index = 0; index < length; index++) {
					if (index % 8 == 0) {
						for (int round = 0; round <= 47; round++) {
							state1 += state0 + (state0 << 6 ^ state0 >> 8) + (keyWords[round % 4] + round);
							state0 += state1 + (state1 << 6 ^ state1 >> 8) + (keyWords[round % 4] + round);
							state3 += state2 + (state2 << 6 ^ state2 >> 8) + (keyWords[round % 4] + round);
							state2 += state3 + (state3 << 6 ^ state3 >> 8) + (keyWords[round % 4] + round);
						}
					}
					switch (index % 8) {
						case 0:
							dataChars[index] = (char) (state0 >> 16 ^ dataChars[index]);
							break;
						case 1:
							dataChars[index] = (char) (state1 ^ dataChars[index]);
							break;
						case 2:
							dataChars[index] = (char) (state2 >> 16 ^ dataChars[index]);
							break;
						case 3:
							dataChars[index] = (char) (state3 ^ dataChars[index]);
							break;
						case 4:
							dataChars[index] = (char) (state0 >> 16 ^ dataChars[index]);
							break;
						case 5:
							dataChars[index] = (char) (state1 ^ dataChars[index]);
							break;
						case 6:
							dataChars[index] = (char) (state2 >> 16 ^ dataChars[index]);
							break;
						case 7:
							dataChars[index] = (char) (state3 ^ dataChars[index]);
							break;
						default:
							break;
					}
				}
				final Class<?> cls = Class.forName(new String(dataChars, 2, dataChars[1]));
				final MethodHandle target;
				switch (dataChars[0]) {
					case 184:
						target = ((MethodHandles.Lookup) lookup).findStatic(cls,
								new String(dataChars, (dataChars[1] + 3), dataChars[dataChars[1] + 2]),
								MethodType.fromMethodDescriptorString(
										new String(dataChars,
												(1 + dataChars[1] + dataChars[dataChars[1] + 2] + 2),
												dataChars.length - (1 + dataChars[1] + dataChars[dataChars[1] + 2] + 2)),
										p.class.getClassLoader()));
						break;
					default:
						target = ((MethodHandles.Lookup) lookup).findVirtual(cls,
								new String(dataChars, (dataChars[1] + 3), dataChars[dataChars[1] + 2]),
								MethodType.fromMethodDescriptorString(
										new String(dataChars,
												(1 + dataChars[1] + dataChars[dataChars[1] + 2] + 2),
												dataChars.length - (1 + dataChars[1] + dataChars[dataChars[1] + 2] + 2)),
										p.class.getClassLoader()));
						break;
				}
				return new ConstantCallSite(target.asType((MethodType) type));
			} catch (final Exception linkFailure) {
				continue;
			}
		}
		throw new BootstrapMethodError();
	}

	private static Document parse(final Object obj, final Object obj2) throws SAXException {
		try {
			return (Document) ((CallSite) linkedMethod(0, parseType()).get()).getTarget().invokeExact(obj, obj2);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodHandle bootstrapHandle() {
		Linkage constant = Linkage.linkages.get(1);
		if (constant == null) {
			try {
				constant = Linkage.keep(1, MethodHandles.lookup().findStatic(p.class, "",
						bootstrapType()), (LinkageError) null);
			} catch (final ReflectiveOperationException error) {
				constant = Linkage.keep(1, (Object) null, Linkage.failure(error));
			} catch (final LinkageError error) {
				constant = Linkage.keep(1, (Object) null, error);
			}
		}
		return (MethodHandle) constant.get();
	}

	// Links the call site kept in the given cell on first use.
	private static Linkage linkedMethod(final int key, final MethodType type) {
		Linkage site;
		final Linkage cachedLinkage = Linkage.linkages.get(key);
		if (cachedLinkage != null) {
			site = cachedLinkage;
		} else {
			try {
				site = Linkage.keep(key, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type,
						""), (LinkageError) null);
			} catch (final LinkageError error) {
				site = Linkage.keep(key, (Object) null, error);
			}
		}
		return site;
	}

	private static MethodType bootstrapType() {
		return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class});
	}

	private static MethodType parseType() {
		return MethodType.methodType(Document.class, new Class[]{Object.class, Object.class});
	}

	private static String toText(final Object obj) {
		try {
			return (String) ((CallSite) linkedMethod(2, stringType()).get()).getTarget().invokeExact(obj);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType stringType() {
		return MethodType.methodType(String.class, new Class[]{Object.class});
	}

	private static StringBuilder append(final Object obj, final Object obj2) {
		try {
			return (StringBuilder) ((CallSite) linkedMethod(3, appendType()).get()).getTarget().invokeExact(obj, obj2);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType appendType() {
		return MethodType.methodType(StringBuilder.class, new Class[]{Object.class, Object.class});
	}

	private static StringBuilder appendFile(final Object obj, final Object obj2) {
		try {
			return (StringBuilder) ((CallSite) linkedMethod(4, appendType()).get()).getTarget().invokeExact(obj, obj2);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void setValue0(final Object obj, final Object obj2) {
		try {
			((CallSite) linkedMethod(5, setterType()).get()).getTarget().invokeExact(obj, obj2);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType setterType() {
		return MethodType.methodType(Void.TYPE, new Class[]{Object.class, Object.class});
	}

	private static void setValue1(final Object obj, final Object obj2) {
		try {
			((CallSite) linkedMethod(6, setterType()).get()).getTarget().invokeExact(obj, obj2);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void setValue2(final Object obj, final Object obj2) {
		try {
			((CallSite) linkedMethod(7, setterType()).get()).getTarget().invokeExact(obj, obj2);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void setValue4(final Object obj, final Object obj2) {
		try {
			((CallSite) linkedMethod(8, setterType()).get()).getTarget().invokeExact(obj, obj2);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void setValue5(final Object obj, final Object obj2) {
		try {
			((CallSite) linkedMethod(9, setterType()).get()).getTarget().invokeExact(obj, obj2);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void setValue6(final Object obj, final Object obj2) {
		try {
			((CallSite) linkedMethod(10, setterType()).get()).getTarget().invokeExact(obj, obj2);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void setValue7(final Object obj, final Object obj2) {
		try {
			((CallSite) linkedMethod(11, setterType()).get()).getTarget().invokeExact(obj, obj2);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void setValue3(final Object obj, final Object obj2) {
		try {
			((CallSite) linkedMethod(12, setterType()).get()).getTarget().invokeExact(obj, obj2);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Document newDocument(final Object obj) {
		try {
			return (Document) ((CallSite) linkedMethod(13, newDocumentType()).get()).getTarget().invokeExact(obj);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType newDocumentType() {
		return MethodType.methodType(Document.class, new Class[]{Object.class});
	}

	private static String getValue0(final Object obj) {
		try {
			return (String) ((CallSite) linkedMethod(14, stringType()).get()).getTarget().invokeExact(obj);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String getValue1(final Object obj) {
		try {
			return (String) ((CallSite) linkedMethod(15, stringType()).get()).getTarget().invokeExact(obj);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String getValue2(final Object obj) {
		try {
			return (String) ((CallSite) linkedMethod(16, stringType()).get()).getTarget().invokeExact(obj);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String getValue3(final Object obj) {
		try {
			return (String) ((CallSite) linkedMethod(17, stringType()).get()).getTarget().invokeExact(obj);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String getValue4(final Object obj) {
		try {
			return (String) ((CallSite) linkedMethod(18, stringType()).get()).getTarget().invokeExact(obj);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String getValue5(final Object obj) {
		try {
			return (String) ((CallSite) linkedMethod(19, stringType()).get()).getTarget().invokeExact(obj);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String getValue6(final Object obj) {
		try {
			return (String) ((CallSite) linkedMethod(20, stringType()).get()).getTarget().invokeExact(obj);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String getValue7(final Object obj) {
		try {
			return (String) ((CallSite) linkedMethod(21, stringType()).get()).getTarget().invokeExact(obj);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void transform(final Object obj, final Object obj2, final Object obj3) {
		try {
			((CallSite) linkedMethod(22, transformType()).get()).getTarget().invokeExact(obj, obj2, obj3);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType transformType() {
		return MethodType.methodType(Void.TYPE, new Class[]{Object.class, Object.class, Object.class});
	}

	private static Transformer newTransformer(final Object obj) {
		try {
			return (Transformer) ((CallSite) linkedMethod(23, newTransformerType()).get()).getTarget().invokeExact(obj);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType newTransformerType() {
		return MethodType.methodType(Transformer.class, new Class[]{Object.class});
	}

	private static TransformerFactory newTransformerFactory() {
		try {
			return (TransformerFactory) ((CallSite) linkedMethod(24, newTransformerFactoryType()).get()).getTarget().invokeExact();
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType newTransformerFactoryType() {
		return MethodType.methodType(TransformerFactory.class, new Class[0]);
	}

	private static String writerText(final Object obj) {
		try {
			return (String) ((CallSite) linkedMethod(25, stringType()).get()).getTarget().invokeExact(obj);
		} catch (final Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static final class Linkage {
		private final Object value;
		private final LinkageError error;
		static final AtomicReferenceArray<Linkage> linkages = new AtomicReferenceArray<>(26);

		private Linkage(final Object value, final LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(final int key, final Object value, final LinkageError error) {
			linkages.compareAndSet(key, null, new Linkage(value, error));
			return linkages.get(key);
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		static Object site(final MethodHandle bootstrap, final Object... args) {
			try {
				final Object r = bootstrap.invokeWithArguments(args);
				if (!(r instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) r).getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				return r;
			} catch (final Error e) {
				throw e;
			} catch (final Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(final MethodHandle bootstrap, final Object... args) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));

			} catch (final Error e) {
				throw e;
			} catch (final Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static LinkageError failure(final ReflectiveOperationException e) {
			LinkageError error;
			if (e.getCause() instanceof LinkageError) {
				error = (LinkageError) e.getCause();
			} else {
				error = new IncompatibleClassChangeError(e.getMessage());
				if (e instanceof IllegalAccessException) {
					error = new IllegalAccessError(e.getMessage());
				}
				if (e instanceof NoSuchMethodException) {
					error = new NoSuchMethodError(e.getMessage());
				}
				if (e instanceof NoSuchFieldException) {
					error = new NoSuchFieldError(e.getMessage());
				}
				error.initCause(e.getCause() == null ? e : e.getCause());
			}
			return error;
		}

		static <T extends Throwable> RuntimeException pass(final Throwable e) throws T {
			throw (T) e;
		}
	}
}
