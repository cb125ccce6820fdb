/*
 * Implements b.a(File, String). It reads the file's bytes and parses them into a dom4j Document,
 * then takes the texts of two selected nodes as senderHost and type. The type picks one of four
 * handling branches, each of which finds a record by the file id or a node id and acts on it
 * through the shared transport object. Every outside operation, from reading the file to building
 * error text, goes through a private static helper. Each helper links a call site on first use and
 * keeps it in its own cell of Linkage.cells for later calls. Any Exception while handling is
 * logged and rethrown as IllegalStateException.
 */
package es.zensavia.transport.a.a.a.a;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.dom4j.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class e implements b
{
	private static final Logger LOG = LoggerFactory.getLogger(e.class);
	/**
	 * Built once per instance at construction: the result of createFactory is passed to
	 * createTransport, and each branch of a passes this same object as the first argument to its
	 * lookups and updates.
	 */
	private es.zensavia.transport.m transport = createTransport(createFactory());

	public e()
	{
		// The returned value is discarded. The call still runs the cell 3 target each time an
		// instance is built, so a cached link failure there stops construction.
		createBuilder();
	}

	/**
	 * Reads the file through toPath and readBytes and routes the message by its type node. fileId
	 * is used for logging and as the record key in cases 1 to 7, while case 8 keys on a node text
	 * instead.
	 */
	@Override
	public final void a(File file, String fileId) {
		// A failure while reading, including a readBytes result that is not a byte[] failing the
		// cast, goes straight to the outer catch and is wrapped only once.
		try {
			//Leer XML
			byte[] xmlBytes = (byte[]) readBytes(toPath(file));
			// Anything this inner block throws, including the IllegalStateException raised for a
			// missing record, is logged and wrapped here. The outer catch then catches that
			// wrapper, logs it and wraps it again, so the caller gets a message built by
			// describeOuter from the inner wrapper. Errors such as a cached LinkageError are not
			// Exceptions and pass through both catches unchanged.
			try {
				LOG.debug(i$i.y(""), fileId);
				Document xmlMessage = es.zensavia.transport.util.k.a(xmlBytes);
				// selectSingleNode returns null when its expression matches nothing, so a message
				// without this node makes getText throw NullPointerException, which the inner
				// catch wraps.
				String senderHost = xmlMessage.selectSingleNode(i$i.y(""))
						.getText();
				String type = xmlMessage.selectSingleNode(i$i.y(""))
						.getText();

				// Enrutamiento de las peticiones recibidas.
				LOG.debug(i$i.y(""), senderHost, type);
				// The case number is the entry of e$1.a at the ordinal that ordinalOf gives for
				// the k value built from the type text. Entries other than 1 to 8 go to default,
				// which only logs and returns normally.
				switch (e$1.a[ordinalOf(toKind(typeText(type)))])
				{
				// Cases 1 to 4 check the sender before anything else. When senderMatches(f.b,
				// senderHost) is false, the record is never looked up, so a missing one raises no
				// error.
				case 1:
				case 2:
				case 3:
				case 4:
				{
					if (senderMatches(f.b, senderHost))
					{
						es.zensavia.transport.h.f record = findRecord(transport, fileId);
						// A null result is logged at warn and turned into an IllegalStateException
						// whose text comes from formatMessage, with fileId as its only argument.
						if ( null == record)
						{
							LOG.warn(i$i.y(""), fileId);
							throw new IllegalStateException(formatMessage(i$i.y(""), new Object[] { fileId }));
						}
						// Only the int from record.a() is handed on, together with transport.
						release(transport, record.a());
					}
					break;
				}
				// Cases 5 and 6 look the record up before checking the sender, so a missing record
				// fails even for a sender that does not match. Such a sender then causes nothing
				// further.
				case 5:
				case 6:
				{
					es.zensavia.transport.h.f record = findRecordSecond(transport, fileId);
					if (null == record)
					{
						LOG.warn(i$i.y(""), fileId);
						throw new IllegalStateException(formatMessageSecond(i$i.y(""), new Object[] { fileId }));
					}
					if (senderMatchesSecond(f.b, senderHost))
					{
						releaseSecond(transport, record.a());
					}
					break;
				}
				// Case 7 also fails on a missing record first. A matching sender then gets
				// releaseThird, while any other sender leads to link being called with record.a()
				// and a third node's text, and link's boolean result is ignored.
				case 7:
				{
					es.zensavia.transport.h.f record = findRecordThird(transport, fileId);
					if (null == record)
					{
						LOG.warn(i$i.y(""), fileId);
						throw new IllegalStateException(formatMessageThird(i$i.y(""), new Object[] { fileId }));
					}
					if (senderMatchesThird(f.b, senderHost))
					{
						releaseThird(transport, record.a());
					}
					else 
					{
						// This node is read only on this branch, so a message lacking it fails
						// only when the sender does not match.
						String buttonId = xmlMessage.selectSingleNode(i$i.y("")).getText();
						link(transport, record.a(), buttonId);
					}
					break;
				}
				case 8:
				{
					// The lookup key is a node text plus the String that kindName gives for k.aU.
					// The warning and the error text carry that id, not fileId.
					String buttonId = xmlMessage.selectSingleNode(i$i.y("")).getText();
					es.zensavia.transport.h.f record = findByKind(transport, buttonId, kindName(es.zensavia.transport.k.aU));
					if (null == record)
					{
						LOG.warn(i$i.y(""), buttonId);
						throw new IllegalStateException(formatMessageFourth(i$i.y(""), new Object[] { buttonId }));
					}
					if (senderMatchesFourth(f.b, senderHost))
					{
						// The boolean result of updateState is ignored.
						updateState(transport, record.a(), 256);
						// d() is read from the record object fetched before updateState. Only when
						// it equals 512 is a second record, found by the same id with
						// kindNameSecond of k.aX, passed to releaseFourth. For example, d() of 512
						// triggers both calls and d() of 0 only the first.
						if (record.d() == 512)
						{
							releaseFourth(transport, findByKindSecond(transport, buttonId, kindNameSecond(es.zensavia.transport.k.aX)).a());
						}
					}
					break;
				}
				default:
					LOG.debug(i$i.y(""), type);
				}
			} catch (Exception e) {
				LOG.error(i$i.y(""), fileId, e);
				// Logs fileId with the cause, then builds the message by appending describe(e) to
				// a StringBuilder seeded with a prefix. The new exception is given no cause, so
				// the original stack trace survives only in the log.
				throw new IllegalStateException(builtText(append(new StringBuilder(i$i.y("")), describe(e))));
			}
		} catch (Exception readError) {
			LOG.error(i$i.y(""), fileId, readError);
			// Reached both by read failures and by the inner wrapper; like the inner one, it keeps
			// the original exception only in the log entry.
			throw new IllegalStateException(builtTextOuter(appendOuter(new StringBuilder(i$i.y("")), describeOuter(readError))));
		}
	}

	// Bootstrap: decodes owner class, method name and descriptor from the data and binds the call site.
	private static Object Wm(Object lookup, Object key, Object type, Object data) 
	{
		MethodHandle handle;
		try {
			// The four states start at zero on each call and are never reset between blocks. So
			// the keystream of block n is whatever the states hold after n+1 runs of the 48-round
			// mixer, and it depends only on the key and the block's position.
			int state0 = 0, state1 = 0, state2 = 0, state3 = 0;
			int [] keyWords = new int [4];
			char [] keyChars;
			try {
				// key may arrive as a char[] or a String; a failed cast is what sends it down the
				// toCharArray path. At least eight chars are needed, or the indexing below throws
				// and the call ends in BootstrapMethodError.
				keyChars = (char[]) key;
			} catch (Exception notChars) {
				keyChars = ((String) key).toCharArray();
			}
			// Each pair of chars forms one 32-bit word with the odd-index char in the high half.
			// For example, chars 0x0041 at index 0 and 0x0042 at index 1 give keyWords[0] =
			// 0x00420041.
			keyWords[0] = keyChars[1] << 16 | keyChars[0];
			keyWords[1] = keyChars[3] << 16 | keyChars[2];
			keyWords[2] = keyChars[5] << 16 | keyChars[4];
			keyWords[3] = keyChars[7] << 16 | keyChars[6];
			char [] xvalue;
			try {
				// Unlike the String path, a char[] given as data is not copied, so the XOR below
				// writes the decoded chars into the caller's own array.
				xvalue = (char[]) data;
			} catch (Exception notChars) {
				xvalue = ((String) data).toCharArray();
			}
			int vLength = xvalue.length;
			for (int ix = 0 ; ix < vLength; ix ++)
			{
				// At ix = 0, 8, 16 and so on, the mixer advances all four states. Each round adds
				// the key word at ixx % 4 plus the round number, with int arithmetic wrapping on
				// overflow.
				if (ix % 8 == 0)
				{
					for (int ixx = 0 ; ixx <=47 ; ixx ++)
					{
						// state0 and state1 feed each other, as do state2 and state3; the two
						// pairs meet only through the shared key words.
						state1 += state0 + (state0 << 6 ^ state0 >> 8) + (keyWords[ixx % 4] + ixx);
						state0 += state1 + (state1 << 6 ^ state1 >> 8) + (keyWords[ixx % 4] + ixx);
						
						state3 += state2 + (state2 << 6 ^ state2 >> 8) + (keyWords[ixx % 4] + ixx);
						state2 += state3 + (state3 << 6 ^ state3 >> 8) + (keyWords[ixx % 4] + ixx);
						
					}
				}
				
				// Positions 0 and 4 of each block take the high 16 bits of state0, and positions 2
				// and 6 the high 16 bits of state2. Positions 1, 5, 3 and 7 use state1 and state3
				// directly, and since the compound ^= narrows back to char, only their low 16 bits
				// count.
				switch(ix % 8)
				{
					case 0:
					case 4:
						xvalue[ix] ^= state0 >> 16;
						break;
					case 1:
					case 5:
						xvalue[ix] ^= state1;
						break;
					case 2:
					case 6:
						xvalue[ix] ^= state2 >> 16;
						break;
					case 3:
					case 7:
						xvalue[ix] ^= state3;
						break;			
				}
			}
			// The decoded chars hold a kind code at index 0 and a class-name length L at index 1,
			// with the name at indices 2 to L+1. A method-name length N sits at index L+2 with the
			// name right after it, and all remaining chars form the descriptor. For L = 5 and N =
			// 3, the class name is chars 2 to 6, the method name chars 8 to 10, and the descriptor
			// starts at index 11.
			Class<?> xClass = Class.forName(new String(xvalue, 2, xvalue[1]));
			String m = new String(xvalue, xvalue[1] + 3, xvalue[xvalue[1] + 2]);
			String t = new String(xvalue, xvalue[1]+ xvalue[xvalue[1]+2] + 3, xvalue.length - (xvalue[1] + xvalue[xvalue[1]+2] + 3));
			MethodHandle xmh;
			// Only the kind code 0xb8 selects a static lookup. Any other value looks up a virtual
			// method, whose handle takes the receiver as an extra first parameter. The
			// descriptor's types are resolved through e's class loader.
			switch(xvalue[0])
			{
				case 0xb8:
					xmh = ((MethodHandles.Lookup)lookup).findStatic(xClass, m, MethodType.fromMethodDescriptorString(t, e.class.getClassLoader()));
					break;
				default:
					xmh = ((MethodHandles.Lookup)lookup).findVirtual(xClass, m, MethodType.fromMethodDescriptorString(t, e.class.getClassLoader()));
					break;
			}
			// asType adapts the found handle to the type the caller asked for and throws when the
			// two cannot be converted.
			handle = xmh.asType((MethodType)type);
		} catch (Exception failure) {
			// Every failure, from a bad cast of key or data to a missing class or method, becomes
			// a BootstrapMethodError with no cause attached.
			throw new BootstrapMethodError();
		}
		// A ConstantCallSite keeps this target permanently, so once a cell is linked it calls the
		// same method on every use.
		return new ConstantCallSite(handle);
	}

	/**
	 * Cell 0 takes factory as its only argument and returns an m. The Object parameter and the
	 * cast to m match transportType exactly, which invokeExact requires.
	 */
	private static es.zensavia.transport.m createTransport(Object factory) {
		// The cell is read without locking, so two threads may both link on first use; keep stores
		// only the first result and hands it to both.
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				// site calls the bootstrap with a lookup, a name, the expected MethodType and a
				// data value. It rejects any result whose target type differs from that
				// MethodType.
				linked = Linkage.keep(0,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", transportType(),
						""),
						null);
			} catch (LinkageError error) {
				// A link failure is stored as well, so later calls rethrow the same LinkageError
				// instead of trying to link again.
				linked = Linkage.keep(0, null, error);
			}
		}
		try {
			// get throws the stored error if linking failed. Any Throwable from the target,
			// checked or not, is rethrown unchanged through pass.
			return (es.zensavia.transport.m) ((CallSite) linked.get()).getTarget().invokeExact(factory);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 1 holds the bootstrap handle itself: a static method of e, found through this class's
	 * own lookup, with the four-Object type from bootstrapType. Every other cell uses it for its
	 * first link.
	 */
	private static MethodHandle bootstrap() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(e.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				linked = Linkage.keep(1, null, error);
			}
		}
		// A cached failure here is thrown inside each other cell's first link, where it is caught
		// as a LinkageError and cached in that cell too.
		return (MethodHandle) linked.get();
	}

	private static MethodType bootstrapType() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * One Object parameter and an m result, so createTransport must pass an Object and cast the
	 * result to m.
	 */
	private static MethodType transportType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(es.zensavia.transport.m.class, parameters);
	}

	/**
	 * Cell 2 takes no arguments; its j result is the argument that createTransport receives when
	 * the transport field is set.
	 */
	private static es.zensavia.transport.j createFactory() {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", factoryType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(2, null, error);
			}
		}
		try {
			return (es.zensavia.transport.j) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType factoryType() {
		Class<?>[] parameters = {};
		return MethodType.methodType(es.zensavia.transport.j.class, parameters);
	}

	/**
	 * Cell 3 takes no arguments; the constructor is its only caller and ignores the returned
	 * value.
	 */
	private static es.zensavia.transport.a.b createBuilder() {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", builderType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(3, null, error);
			}
		}
		try {
			return (es.zensavia.transport.a.b) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType builderType() {
		Class<?>[] parameters = {};
		return MethodType.methodType(es.zensavia.transport.a.b.class, parameters);
	}

	/**
	 * Cell 4, with the general (Object)Object type. a casts the result to byte[], so a target that
	 * returns anything else fails at that cast.
	 */
	private static Object readBytes(Object path) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", objectType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(4, null, error);
			}
		}
		try {
			return (Object) ((CallSite) linked.get()).getTarget().invokeExact(path);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType objectType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Cell 5. The parameter is typed Object so that a can pass its File without a cast, and the
	 * result is cast to Path to match pathType.
	 */
	private static Path toPath(Object xmlPath) {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", pathType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(5, null, error);
			}
		}
		try {
			return (Path) ((CallSite) linked.get()).getTarget().invokeExact(xmlPath);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType pathType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(Path.class, parameters);
	}

	/**
	 * Cell 6. The int result indexes e$1.a, so a value outside that array's range throws
	 * ArrayIndexOutOfBoundsException inside the inner try.
	 */
	private static int ordinalOf(Object kind) {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", intType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(6, null, error);
			}
		}
		try {
			return (int) ((CallSite) linked.get()).getTarget().invokeExact(kind);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType intType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(int.class, parameters);
	}

	/**
	 * Cell 7 turns the String from typeText into the k value that a then gives to ordinalOf.
	 */
	private static es.zensavia.transport.k toKind(Object text) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", kindType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(7, null, error);
			}
		}
		try {
			return (es.zensavia.transport.k) ((CallSite) linked.get()).getTarget().invokeExact(text);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType kindType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(es.zensavia.transport.k.class, parameters);
	}

	/**
	 * Cell 8. Seven helpers share the (Object)String type from textType: this one, kindName,
	 * kindNameSecond, builtText, builtTextOuter, describe and describeOuter. Each still links its
	 * own cell and so its own call site.
	 */
	private static String typeText(Object text) {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", textType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(8, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(text);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType textType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Cell 9. The four sender checks share matchesType but sit in cells 9, 15, 19 and 25, one per
	 * branch of a, so each is linked separately.
	 */
	private static boolean senderMatches(Object expected, Object value) {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", matchesType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(9, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(expected, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType matchesType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(boolean.class, parameters);
	}

	/**
	 * Cell 10, whose null result a treats as a missing record. findRecordSecond and
	 * findRecordThird have the same type and use cells 13 and 17.
	 */
	private static es.zensavia.transport.h.f findRecord(Object transp, Object messageId) {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", recordType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(10, null, error);
			}
		}
		try {
			return (es.zensavia.transport.h.f) ((CallSite) linked.get()).getTarget().invokeExact(transp, messageId);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType recordType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(es.zensavia.transport.h.f.class, parameters);
	}

	/**
	 * Cell 11 takes a text and an Object array, and a always passes a one-element array holding
	 * the id. The same type is linked again in cells 14, 18 and 24.
	 */
	private static String formatMessage(Object msg, Object[] args) {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", formatType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(11, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(msg, args);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType formatType() {
		Class<?>[] parameters = {Object.class, Object[].class};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Cell 12 returns nothing, and every caller passes record.a() as the int. The other (Object,
	 * int) void sites are cells 16, 20 and 27.
	 */
	private static void release(Object transp, int value) {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", applyType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(12, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(transp, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType applyType() {
		Class<?>[] parameters = {Object.class, int.class};
		return MethodType.methodType(void.class, parameters);
	}

	private static es.zensavia.transport.h.f findRecordSecond(Object transp, Object messageId) {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", recordType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(13, null, error);
			}
		}
		try {
			return (es.zensavia.transport.h.f) ((CallSite) linked.get()).getTarget().invokeExact(transp, messageId);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String formatMessageSecond(Object msg, Object[] args) {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", formatType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(14, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(msg, args);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static boolean senderMatchesSecond(Object expected, Object value) {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", matchesType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(15, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(expected, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void releaseSecond(Object transp, int value) {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", applyType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(16, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(transp, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static es.zensavia.transport.h.f findRecordThird(Object transp, Object messageId) {
		Linkage linked = Linkage.cells.get(17);
		if (linked == null) {
			try {
				linked = Linkage.keep(17,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", recordType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(17, null, error);
			}
		}
		try {
			return (es.zensavia.transport.h.f) ((CallSite) linked.get()).getTarget().invokeExact(transp, messageId);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String formatMessageThird(Object msg, Object[] args) {
		Linkage linked = Linkage.cells.get(18);
		if (linked == null) {
			try {
				linked = Linkage.keep(18,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", formatType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(18, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(msg, args);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static boolean senderMatchesThird(Object expected, Object value) {
		Linkage linked = Linkage.cells.get(19);
		if (linked == null) {
			try {
				linked = Linkage.keep(19,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", matchesType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(19, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(expected, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void releaseThird(Object transp, int value) {
		Linkage linked = Linkage.cells.get(20);
		if (linked == null) {
			try {
				linked = Linkage.keep(20,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", applyType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(20, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(transp, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 21 is the only site typed (Object, int, Object) boolean; its caller ignores the result.
	 */
	private static boolean link(Object transp, int value, Object text) {
		Linkage linked = Linkage.cells.get(21);
		if (linked == null) {
			try {
				linked = Linkage.keep(21,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", applyTextType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(21, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(transp, value, text);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType applyTextType() {
		Class<?>[] parameters = {Object.class, int.class, Object.class};
		return MethodType.methodType(boolean.class, parameters);
	}

	/**
	 * Cell 22 takes three Objects: in a these are transport, the node id and the String from
	 * kindName. findByKindSecond in cell 28 has the same type.
	 */
	private static es.zensavia.transport.h.f findByKind(Object transp, Object id, Object kind) {
		Linkage linked = Linkage.cells.get(22);
		if (linked == null) {
			try {
				linked = Linkage.keep(22,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", recordByKindType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(22, null, error);
			}
		}
		try {
			return (es.zensavia.transport.h.f) ((CallSite) linked.get()).getTarget().invokeExact(transp, id, kind);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType recordByKindType() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class};
		return MethodType.methodType(es.zensavia.transport.h.f.class, parameters);
	}

	/**
	 * Cell 23. It receives the static field k.aU typed as Object and returns the String that
	 * findByKind gets as its third argument.
	 */
	private static String kindName(Object kind) {
		Linkage linked = Linkage.cells.get(23);
		if (linked == null) {
			try {
				linked = Linkage.keep(23,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", textType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(23, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(kind);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static String formatMessageFourth(Object msg, Object[] args) {
		Linkage linked = Linkage.cells.get(24);
		if (linked == null) {
			try {
				linked = Linkage.keep(24,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", formatType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(24, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(msg, args);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static boolean senderMatchesFourth(Object expected, Object value) {
		Linkage linked = Linkage.cells.get(25);
		if (linked == null) {
			try {
				linked = Linkage.keep(25,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", matchesType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(25, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(expected, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 26 is the only site typed (Object, int, int) boolean, and a always calls it with 256 as
	 * the last argument.
	 */
	private static boolean updateState(Object transp, int value, int state) {
		Linkage linked = Linkage.cells.get(26);
		if (linked == null) {
			try {
				linked = Linkage.keep(26,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", stateType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(26, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(transp, value, state);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType stateType() {
		Class<?>[] parameters = {Object.class, int.class, int.class};
		return MethodType.methodType(boolean.class, parameters);
	}

	private static void releaseFourth(Object transp, int value) {
		Linkage linked = Linkage.cells.get(27);
		if (linked == null) {
			try {
				linked = Linkage.keep(27,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", applyType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(27, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(transp, value);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static es.zensavia.transport.h.f findByKindSecond(Object transp, Object id, Object kind) {
		Linkage linked = Linkage.cells.get(28);
		if (linked == null) {
			try {
				linked = Linkage.keep(28,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", recordByKindType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(28, null, error);
			}
		}
		try {
			return (es.zensavia.transport.h.f) ((CallSite) linked.get()).getTarget().invokeExact(transp, id, kind);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 29, called with k.aX; otherwise it has the same shape as kindName.
	 */
	private static String kindNameSecond(Object kind) {
		Linkage linked = Linkage.cells.get(29);
		if (linked == null) {
			try {
				linked = Linkage.keep(29,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", textType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(29, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(kind);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 30 receives the StringBuilder returned by append, typed as Object, and returns the
	 * String used as the inner exception's message.
	 */
	private static String builtText(Object builder) {
		Linkage linked = Linkage.cells.get(30);
		if (linked == null) {
			try {
				linked = Linkage.keep(30,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", textType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(30, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 31, typed (Object, Object) StringBuilder; its result goes straight to builtText.
	 */
	private static StringBuilder append(Object builder, Object text) {
		Linkage linked = Linkage.cells.get(31);
		if (linked == null) {
			try {
				linked = Linkage.keep(31,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", appendType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(31, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType appendType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	/**
	 * Cell 32 receives the caught exception, and the String it returns is what append adds after
	 * the prefix.
	 */
	private static String describe(Object error) {
		Linkage linked = Linkage.cells.get(32);
		if (linked == null) {
			try {
				linked = Linkage.keep(32,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", textType(),
						""),
						null);
			} catch (LinkageError linkError) {
				linked = Linkage.keep(32, null, linkError);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(error);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 33, the outer counterpart of builtText, used only when building the outer exception's
	 * message.
	 */
	private static String builtTextOuter(Object builder) {
		Linkage linked = Linkage.cells.get(33);
		if (linked == null) {
			try {
				linked = Linkage.keep(33,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", textType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(33, null, error);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 34, the outer counterpart of append, with the same appendType but its own call site.
	 */
	private static StringBuilder appendOuter(Object builder, Object text) {
		Linkage linked = Linkage.cells.get(34);
		if (linked == null) {
			try {
				linked = Linkage.keep(34,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", appendType(),
						""),
						null);
			} catch (LinkageError error) {
				linked = Linkage.keep(34, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Cell 35 receives the exception caught by the outer catch, which may be the inner wrapper.
	 */
	private static String describeOuter(Object error) {
		Linkage linked = Linkage.cells.get(35);
		if (linked == null) {
			try {
				linked = Linkage.keep(35,
						Linkage.site(bootstrap(), MethodHandles.lookup(), "", textType(),
						""),
						null);
			} catch (LinkageError linkError) {
				linked = Linkage.keep(35, null, linkError);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(error);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	// Lazily linked call sites, one cell per site.
	private static final class Linkage
	{
		/**
		 * Thirty-six slots, one for each index from 0 to 35 used above. A slot stays null until
		 * its first link attempt and is never cleared afterwards, so a new helper needs an unused
		 * index below the array length.
		 */
		static final AtomicReferenceArray<e.Linkage> cells = new AtomicReferenceArray<>(36);
		/**
		 * value holds a CallSite, or a MethodHandle in cell 1; callers set either value or error
		 * and pass null for the other.
		 */
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep( int i, Object value, LinkageError error) {
			// compareAndSet stores the new entry only while the slot is still null. Both branches
			// then read the slot, so a thread that loses the race gets the winner's entry and its
			// own result is dropped.
			if (cells.compareAndSet(i, null, new Linkage(value, error))) {
				return cells.get(i);
			}
			return cells.get(i);
		}

		Object get() {
			if (this.error != null) {
				// The same LinkageError instance is thrown on every call, so its stack trace shows
				// where the first failed link happened.
				throw this.error;
			}
			return this.value;
		}

		/**
		 * args go to the bootstrap as given. Every caller passes a lookup, a name, a MethodType
		 * and a data value, so args[2] is the type the target must equal.
		 */
		static Object site( MethodHandle bsm, Object... args) {
			try {
				Object cs = bsm.invokeWithArguments(args);
				if (!(cs instanceof CallSite)) {
					throw new ClassCastException();
				}
				// For example, a target of type (Object)Object in a cell that expects (Object)Path
				// fails here, and the catch below turns the exception into BootstrapMethodError.
				if (!((CallSite)cs).getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				return cs;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(MethodHandle bsm, Object... args) {
			try {
				// Requires at least two parameters with a Lookup first. The bootstrap's result
				// then goes through an identity handle for the class in args[2], which rejects a
				// value that cannot be converted to that class.
				if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>)args[2]).invoke(bsm.invokeWithArguments(args));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static LinkageError failure(ReflectiveOperationException e) {
			// An existing LinkageError cause is returned as is. Otherwise the checks run in order,
			// and a later match replaces the default IncompatibleClassChangeError. The cause is
			// set to e's own cause when it has one, else to e.
			if (e.getCause() instanceof LinkageError) {
				return (LinkageError)e.getCause();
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
			error.initCause((e.getCause() == null) ? e : e.getCause());
			return error;
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			throw (T)t;
		}
	}
}
