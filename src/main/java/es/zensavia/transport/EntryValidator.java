/*
 * Validates every entry of a metadata object and throws IllegalArgumentException at the first
 * entry that fails a check. Every check and every message-building step goes through a private
 * wrapper that links a call site the first time it is used. Each wrapper owns one slot of
 * Linkage.cells. On first use it gets the bootstrap handle from bootstrapHandle, builds a CallSite
 * through Linkage.site, and caches either that site or the LinkageError that linking raised.
 * bootstrap turns a key and an encoded payload into a class, a method name and a descriptor, looks
 * the method up and adapts it to the wrapper's type.
 */
package es.zensavia.transport;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

/**
 * Instances declare no fields; all linking state is static and lives in Linkage.cells, so every
 * instance shares the same linked sites.
 */
public class EntryValidator extends s {

	static {
		LoggerFactory.getLogger(EntryValidator.class);
	}

	// Checks every entry of the metadata and rejects the first invalid one.
	@Override
	public final void a(es.zensavia.transport.h.n metadata) {
		final Set<es.zensavia.transport.h.i> entries;
		// The set is read once and kept in entries, so the null check, the empty check and the
		// loop all see the same set.
		if ((entries = metadata.k()) == null) {
			throw new IllegalArgumentException(n$t.h(""));
		}
		// An empty set is rejected like a null one, so a normal return always means at least one
		// entry was checked.
		if (entries.isEmpty()) {
			throw new IllegalArgumentException(n$t.h(""));
		}
		// Entries are checked in the set's iteration order, and the loop stops at the first
		// failure, so later entries are not examined.
		for (final es.zensavia.transport.h.i entry : entries) {
			final String uri = entry.d();
			// Each failure message is built by nesting wrapper calls around a new StringBuilder:
			// the innermost call gets the builder, each outer call gets the builder returned by
			// the call inside it, and the outermost text wrapper returns the String.
			if (!test43(n$t.h(""), uri)) {
				throw new IllegalArgumentException(text6(append23(append47(append46(append45(new StringBuilder(n$t.h("")),
						uri), n$t.h("")), entry), n$t.h(""))));
			}
			final String bucket;
			// bucket only has to be non-null here; its content is not checked further in this
			// method.
			if ((bucket = entry.b()) == null) {
				throw new IllegalArgumentException(text10(append18(append44(new StringBuilder(n$t.h("")), entry),
						n$t.h(""))));
			}
			final String fileSize = entry.g();
			final int size;
			try {
				// text29 is applied to fileSize before count51, and the result has to be strictly
				// positive, so zero and negative results are rejected the same way.
				if ((size = count51(text29(fileSize))) <= 0) {
					throw new IllegalArgumentException(
							text27(append35(append52(new StringBuilder(n$t.h("")), entry), n$t.h(""))));
				}
			} catch (final NumberFormatException e) {
				// Linkage.pass rethrows the linked target's exception unchanged, so a
				// NumberFormatException from either wrapper reaches this catch and becomes the
				// cause of the rejection.
				throw new IllegalArgumentException(text2(append31(append19(new StringBuilder(n$t.h("")), entry),
						n$t.h(""))), e);
			}
			final String s3Key = entry.a();
			// The same pattern as the uri check: the wrapper gets a constant first argument and
			// the field value second, and a false result rejects the entry.
			if (!test30(n$t.h(""), s3Key)) {
				throw new IllegalArgumentException(text5(
						append24(append37(append41(append33(new StringBuilder(n$t.h("")), s3Key), n$t.h("")), entry),
								n$t.h(""))));
			}
			final String oA1 = entry.c();
			if (!test32(n$t.h(""), oA1)) {
				throw new IllegalArgumentException(text9(
						append53(append38(append16(append1(new StringBuilder(n$t.h("")), oA1), n$t.h("")), entry),
								n$t.h(""))));
			}
			final String amountText = entry.e();
			try {
				// c runs before test4, so a value that c cannot parse is reported through the
				// ParseException branch even if test4 would also reject it.
				final BigDecimal amount = c(amountText);
				// An entry passes only when test4 accepts the text and compare0 of BigDecimal.ZERO
				// and the parsed amount does not return 0.
				if ((!test4(n$t.h(""), amountText))
						|| compare0(BigDecimal.ZERO, amount) == 0) {
					throw new IllegalArgumentException(
							text34(append2(append3(new StringBuilder(n$t.h("")), entry), n$t.h(""))));
				}
			} catch (final ParseException e) {
				// The ParseException is kept as the cause, so the parser's message is still
				// available under the IllegalArgumentException.
				throw new IllegalArgumentException(
						text22(append50(append25(new StringBuilder(n$t.h("")), entry), n$t.h(""))), e);
			}
			final String oA2;
			// oA2 is optional: null or empty skips the check. Otherwise test26 must pass, and
			// a(oA2) runs only when it does because || short-circuits.
			if (StringUtils.isNotEmpty(oA2 = entry.f())
					&& ((!test26(n$t.h(""), oA2)) || !a(oA2))) {
				throw new IllegalArgumentException(
						text20(append59(append55(append17(append40(new StringBuilder(n$t.h("")), oA2), n$t.h("")), entry),
								n$t.h(""))));
			}
		}
	}

	// Decodes the packed descriptor and links the call site to the method it names.
	private static Object bootstrap(Object keyBag, Object receiver, Object method, Object data) {
		Exception call = null;
		char[] tmp = null;
		int enabled = 0;
		int index = 0;
		Object result = null;
		int rounds = 0;
		// rounds becomes 2 as soon as an attempt starts, so the loop runs at most once. Success
		// returns from inside it, and any exception goes through continue to the loop exit and the
		// BootstrapMethodError below.
		while (rounds == 0) {
			MethodHandle methodHandle;
			try {
				rounds = 2;
				int c0 = 0;
				int c1 = 0;
				int c2 = 0;
				int c3 = 0;
				int[] table = new int[4];
				int pos = 0;
				Exception retry = null;
				char[] keybuf;
				// receiver may be a char[] or a String. The char[] cast is tried first, and pos is
				// set before the cast, so a ClassCastException makes the next pass take the String
				// branch.
				while (true) {
					if (pos != 0) {
						Exception old = retry;
						keybuf = ((String) receiver).toCharArray();
						break;
					}
					try {
						pos = 2;
						keybuf = (char[]) receiver;
					} catch (Exception e) {
						retry = e;
						continue;
					}
					break;
				}
				// Each table slot packs two key chars: the odd-index char goes in the high 16 bits
				// and the even-index char in the low 16 bits. The key therefore needs at least
				// eight chars, or the index error ends the attempt.
				table[0] = keybuf[1] << 16 | keybuf[0];
				table[1] = keybuf[3] << 16 | keybuf[2];
				table[2] = keybuf[5] << 16 | keybuf[4];
				table[3] = keybuf[7] << 16 | keybuf[6];
				int notArray = 0;
				Exception nostck = null;
				char[] buf;
				// data is read the same way as receiver. When it is a char[], that array itself is
				// decoded in place. When it is a String, toCharArray gives a fresh array to work
				// on.
				while (true) {
					if (notArray != 0) {
						Exception unsaved = nostck;
						buf = ((String) data).toCharArray();
						break;
					}
					try {
						notArray += 2;
						buf = (char[]) data;
					} catch (Exception ex) {
						nostck = ex;
						continue;
					}
					break;
				}
				int len = buf.length;
				// Each char of buf is XORed in place with 16 bits of running state. The state is
				// never reset, so every block of eight depends on all blocks before it.
				for (int idx = 0; idx < len; idx++) {
					if (idx % 8 == 0) {
						// Before each block of eight chars, 48 mixing rounds update c0 to c3 from
						// the table. The 48 rounds cycle through the four table slots twelve
						// times, and the round number is added each time.
						for (int part = 0; part <= 47; part++) {
							c1 += c0 + ((c0 << 6) ^ (c0 >> 8)) + (table[part % 4] + part);
							c0 += c1 + ((c1 << 6) ^ (c1 >> 8)) + (table[part % 4] + part);
							c3 += c2 + ((c2 << 6) ^ (c2 >> 8)) + (table[part % 4] + part);
							c2 += c3 + ((c3 << 6) ^ (c3 >> 8)) + (table[part % 4] + part);
						}
					}
					// Positions 0 and 4 use the high half of c0, positions 2 and 6 the high half
					// of c2, and the odd positions the low halves of c1 and c3, since the cast to
					// char keeps only 16 bits.
					switch (idx % 8) {
					case 0:
						buf[idx] = (char) (buf[idx] ^ (c0 >> 16));
						break;
					case 1:
						buf[idx] = (char) (buf[idx] ^ c1);
						break;
					case 2:
						buf[idx] = (char) (buf[idx] ^ (c2 >> 16));
						break;
					case 3:
						buf[idx] = (char) (buf[idx] ^ c3);
						break;
					case 4:
						buf[idx] = (char) (buf[idx] ^ (c0 >> 16));
						break;
					case 5:
						buf[idx] = (char) (buf[idx] ^ c1);
						break;
					case 6:
						buf[idx] = (char) (buf[idx] ^ (c2 >> 16));
						break;
					case 7:
						buf[idx] = (char) (buf[idx] ^ c3);
					}
				}
				// Decoded layout: buf[0] selects the lookup kind, buf[1] is the class-name length
				// n, and the name fills chars 2 to n+1. For example, with n = 16 the class name is
				// chars 2 to 17.
				Class<?> type = Class.forName(new String(buf, 2, ((int) buf[1])));
				// A first char of 184 selects findStatic; any other value selects findVirtual. The
				// name and descriptor are read the same way in both branches.
				switch ((char) buf[0]) {
				case 184:
					// buf[n+2] holds the method-name length m, and the name starts at n+3.
					// Everything from n+m+3 to the end is the descriptor. For example, n = 16 and
					// m = 4 give name chars 19 to 22 and a descriptor from char 23 on.
					methodHandle = ((MethodHandles.Lookup) keyBag).findStatic(type,
							new String(buf, (((int) buf[1]) + 3), ((int) buf[(((int) buf[1]) + 2)])),
							MethodType
									.fromMethodDescriptorString(
											new String(buf,
													((((int) buf[1]) + ((int) buf[(((int) buf[1]) + 2)])) + 3),
													(buf.length - (((((int) buf[1]) + ((int) buf[(((int) buf[1]) + 2)]))
															+ 3)))),
									EntryValidator.class
											.getClassLoader()));
					break;
				default:
					// findVirtual adds the receiver type as the first parameter, so the wrapper's
					// first argument becomes the object the method is called on.
					methodHandle = ((MethodHandles.Lookup) keyBag).findVirtual(type,
							new String(buf, (((int) buf[1]) + 3), ((int) buf[(((int) buf[1]) + 2)])),
							MethodType
									.fromMethodDescriptorString(
											new String(buf,
													((((int) buf[1]) + ((int) buf[(((int) buf[1]) + 2)])) + 3),
													(buf.length - (((((int) buf[1]) + ((int) buf[(((int) buf[1]) + 2)]))
															+ 3)))),
									EntryValidator.class
											.getClassLoader()));
					break;
				}
				// asType adapts the found handle to the wrapper's exact type. If no conversion
				// exists it throws WrongMethodTypeException, which is caught like any other
				// failure.
				methodHandle = methodHandle.asType(((MethodType) method));
			} catch (Exception e) {
				call = e;
				continue;
			}
			// A ConstantCallSite target never changes, which is what lets each wrapper cache the
			// site once and reuse it for every later call.
			return new ConstantCallSite(methodHandle);
		}
		Exception last = call;
		throw new BootstrapMethodError();
	}

	/**
	 * Wrapper for slot 0 with type (Object, Object) boolean. All later wrappers follow the same
	 * steps with their own slot and type.
	 */
	private static boolean test43(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(0);
		// The slot is empty only before the first call. Racing threads may each link a site, but
		// Linkage.keep keeps only the first one stored.
		if (cell == null) {
			try {
				// Passes the lookup, a name, the wrapper's MethodType and a payload to the
				// bootstrap handle. Linkage.site then checks that the result's target type matches
				// that MethodType.
				cell = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", testType(), ""),
						null);
			} catch (LinkageError e) {
				// A linking failure is stored too, so every later call rethrows the same
				// LinkageError instead of trying to link again.
				cell = Linkage.keep(0, null, e);
			}
		}
		try {
			// invokeExact needs the call's types to match exactly. The Object parameters and the
			// boolean cast line up with testType, which the target was adapted to in bootstrap.
			return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			// pass never returns. Writing throw here only tells the compiler that this path ends.
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * Slot 1 caches a handle to a static method of this class with bootstrapType's type, not a
	 * call site, so every wrapper shares one bootstrap handle.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage cell = Linkage.cells.get(1);
		if (cell == null) {
			try {
				cell = Linkage.keep(1,
						MethodHandles.lookup().findStatic(EntryValidator.class, "", bootstrapType()), null);

			} catch (ReflectiveOperationException e) {
				// Lookup failures are checked exceptions; Linkage.failure maps them to a
				// LinkageError so they can be cached and rethrown like the other linking errors.
				cell = Linkage.keep(1, null, Linkage.failure(e));
			} catch (LinkageError e) {
				cell = Linkage.keep(1, null, e);
			}
		}
		// cell.get rethrows the cached error when the lookup failed, so a broken bootstrap handle
		// makes every wrapper's first call fail.
		return (MethodHandle) cell.get();
	}

	/**
	 * Four Object parameters and an Object result, matching bootstrap's signature and the four
	 * arguments each wrapper passes through Linkage.site.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] ptypes = { Object.class, Object.class, Object.class, Object.class };
		return MethodType.methodType(Object.class, ptypes);
	}

	/**
	 * Shared by test43, test30, test32, test4 and test26; each has its own slot, so each links its
	 * own target.
	 */
	private static MethodType testType() {
		Class<?>[] ptypes = { Object.class, Object.class };
		return MethodType.methodType(boolean.class, ptypes);
	}

	/**
	 * Slot 2 uses textType. Its String result becomes the IllegalArgumentException message in the
	 * uri check.
	 */
	private static String text6(Object value0) {
		Linkage cell = Linkage.cells.get(2);
		if (cell == null) {
			try {
				cell = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(2, null, e);
			}
		}
		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(value0);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * One Object parameter and a String result; used by every text wrapper that turns a message
	 * builder, or fileSize, into a String.
	 */
	private static MethodType textType() {
		Class<?>[] ptypes = { Object.class };
		return MethodType.methodType(String.class, ptypes);
	}

	/**
	 * Slot 3 uses appendType. Its two Object arguments are the builder from the inner call and the
	 * value to add.
	 */
	private static StringBuilder append23(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(3);
		if (cell == null) {
			try {
				cell = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(3, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * Returning StringBuilder lets the append wrappers nest, each result becoming the next
	 * wrapper's first argument.
	 */
	private static MethodType appendType() {
		Class<?>[] ptypes = { Object.class, Object.class };
		return MethodType.methodType(StringBuilder.class, ptypes);
	}

	private static StringBuilder append47(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(4);
		if (cell == null) {
			try {
				cell = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(4, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append46(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(5);
		if (cell == null) {
			try {
				cell = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(5, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append45(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(6);
		if (cell == null) {
			try {
				cell = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(6, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * Slot 7 builds the message for the null-bucket case from the builder produced by append18 and
	 * append44.
	 */
	private static String text10(Object value0) {
		Linkage cell = Linkage.cells.get(7);
		if (cell == null) {
			try {
				cell = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(7, null, e);
			}
		}
		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(value0);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append18(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(8);
		if (cell == null) {
			try {
				cell = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(8, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append44(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(9);
		if (cell == null) {
			try {
				cell = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(9, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * Slot 10 with countType. Its int result is the value that must be above zero in the fileSize
	 * check.
	 */
	private static int count51(Object value0) {
		Linkage cell = Linkage.cells.get(10);
		if (cell == null) {
			try {
				cell = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", countType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(10, null, e);
			}
		}
		try {
			return (int) ((CallSite) cell.get()).getTarget().invokeExact(value0);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * One Object parameter and an int result; only count51 uses it.
	 */
	private static MethodType countType() {
		Class<?>[] ptypes = { Object.class };
		return MethodType.methodType(int.class, ptypes);
	}

	/**
	 * Slot 11 with textType. Unlike the other text wrappers, it takes the fileSize value, not a
	 * message builder, and its result goes to count51.
	 */
	private static String text29(Object value0) {
		Linkage cell = Linkage.cells.get(11);
		if (cell == null) {
			try {
				cell = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(11, null, e);
			}
		}
		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(value0);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static String text27(Object value0) {
		Linkage cell = Linkage.cells.get(12);
		if (cell == null) {
			try {
				cell = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(12, null, e);
			}
		}
		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(value0);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append35(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(13);
		if (cell == null) {
			try {
				cell = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(13, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append52(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(14);
		if (cell == null) {
			try {
				cell = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(14, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static String text2(Object value0) {
		Linkage cell = Linkage.cells.get(15);
		if (cell == null) {
			try {
				cell = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(15, null, e);
			}
		}
		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(value0);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append31(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(16);
		if (cell == null) {
			try {
				cell = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(16, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append19(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(17);
		if (cell == null) {
			try {
				cell = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(17, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * Slot 18 with testType. It gets a constant first argument and s3Key second.
	 */
	private static boolean test30(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(18);
		if (cell == null) {
			try {
				cell = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", testType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(18, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static String text5(Object value0) {
		Linkage cell = Linkage.cells.get(19);
		if (cell == null) {
			try {
				cell = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(19, null, e);
			}
		}
		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(value0);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append24(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(20);
		if (cell == null) {
			try {
				cell = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(20, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append37(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(21);
		if (cell == null) {
			try {
				cell = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(21, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append41(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(22);
		if (cell == null) {
			try {
				cell = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(22, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append33(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(23);
		if (cell == null) {
			try {
				cell = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(23, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * Slot 24 with testType. It checks oA1 the same way test30 checks s3Key.
	 */
	private static boolean test32(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(24);
		if (cell == null) {
			try {
				cell = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", testType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(24, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static String text9(Object value0) {
		Linkage cell = Linkage.cells.get(25);
		if (cell == null) {
			try {
				cell = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(25, null, e);
			}
		}
		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(value0);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append53(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(26);
		if (cell == null) {
			try {
				cell = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(26, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append38(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(27);
		if (cell == null) {
			try {
				cell = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(27, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append16(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(28);
		if (cell == null) {
			try {
				cell = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(28, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append1(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(29);
		if (cell == null) {
			try {
				cell = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(29, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * Slot 30 with testType. It gets the raw amount text, not the parsed BigDecimal.
	 */
	private static boolean test4(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(30);
		if (cell == null) {
			try {
				cell = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", testType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(30, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * Slot 31 with compareType. BigDecimal.ZERO is passed first and the parsed amount second, and
	 * only a result of exactly 0 rejects the entry.
	 */
	private static int compare0(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(31);
		if (cell == null) {
			try {
				cell = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", compareType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(31, null, e);
			}
		}
		try {
			return (int) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * Two Object parameters and an int result, as compare0's int cast needs for invokeExact.
	 */
	private static MethodType compareType() {
		Class<?>[] ptypes = { Object.class, Object.class };
		return MethodType.methodType(int.class, ptypes);
	}

	private static String text34(Object value0) {
		Linkage cell = Linkage.cells.get(32);
		if (cell == null) {
			try {
				cell = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(32, null, e);
			}
		}
		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(value0);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append2(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(33);
		if (cell == null) {
			try {
				cell = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(33, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append3(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(34);
		if (cell == null) {
			try {
				cell = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(34, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static String text22(Object value0) {
		Linkage cell = Linkage.cells.get(35);
		if (cell == null) {
			try {
				cell = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(35, null, e);
			}
		}
		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(value0);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append50(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(36);
		if (cell == null) {
			try {
				cell = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(36, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append25(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(37);
		if (cell == null) {
			try {
				cell = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(37, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * Slot 38 with testType. It runs only when oA2 is non-empty, and its result decides whether
	 * a(oA2) is called at all.
	 */
	private static boolean test26(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(38);
		if (cell == null) {
			try {
				cell = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", testType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(38, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static String text20(Object value0) {
		Linkage cell = Linkage.cells.get(39);
		if (cell == null) {
			try {
				cell = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", textType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(39, null, e);
			}
		}
		try {
			return (String) ((CallSite) cell.get()).getTarget().invokeExact(value0);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append59(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(40);
		if (cell == null) {
			try {
				cell = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(40, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append55(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(41);
		if (cell == null) {
			try {
				cell = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(41, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	private static StringBuilder append17(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(42);
		if (cell == null) {
			try {
				cell = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(42, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * Slot 43 is the last one; Linkage.cells holds 44 slots, and indexes 0 to 43 each belong to
	 * exactly one method of this class.
	 */
	private static StringBuilder append40(Object value0, Object value1) {
		Linkage cell = Linkage.cells.get(43);
		if (cell == null) {
			try {
				cell = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
						null);
			} catch (LinkageError e) {
				cell = Linkage.keep(43, null, e);
			}
		}
		try {
			return (StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(value0, value1);
		} catch (Throwable t) {
			throw Linkage.<RuntimeException>pass(t);
		}
	}

	/**
	 * Holds either a linked value or the LinkageError from linking it. An instance is never
	 * changed after it is stored in a slot.
	 */
	private static final class Linkage {
		/**
		 * Entries start null. The atomic array makes a slot written by one thread visible to
		 * others without locking.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(44);

		/**
		 * A call site for the wrappers, or a method handle for slot 1; it is null when linking
		 * failed.
		 */
		final Object value;
		/**
		 * When set, get throws it instead of returning value.
		 */
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int index, Object value, LinkageError error) {
			// compareAndSet stores only into an empty slot, and reading the slot back returns the
			// winner, so every racing caller uses the same Linkage.
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}

		/**
		 * The cached error is thrown on every call, so one failed link is reported again on each
		 * use.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * args[2] must be the MethodType that the site's target is expected to have; the wrappers
		 * pass their type at that position.
		 */
		static Object site(MethodHandle bootstrap, Object... args) {
			try {
				Object site = bootstrap.invokeWithArguments(args);
				// A bootstrap result that is not a CallSite is turned into a ClassCastException,
				// and then wrapped below.
				if (!(site instanceof CallSite)) {
					throw new ClassCastException();
				}
				// The exact type check is what makes the wrappers' later invokeExact calls
				// type-correct.
				if (!((CallSite) site).getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				return site;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				// Any other Throwable becomes a BootstrapMethodError, which is a LinkageError and
				// so can also be cached by the wrappers.
				throw new BootstrapMethodError(t);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... args) {
			try {
				if (bootstrap.type().parameterCount() < 2
						|| bootstrap.type().parameterType(
								0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		static LinkageError failure(ReflectiveOperationException e) {
			// A LinkageError that is already the cause is returned as it is, without a new
			// wrapper.
			if (e.getCause() instanceof LinkageError) {
				return (LinkageError) e.getCause();
			}
			// IncompatibleClassChangeError is the default. The checks below replace it for access,
			// method and field failures.
			LinkageError le = new IncompatibleClassChangeError(e.getMessage());
			if ((e instanceof IllegalAccessException)) {
				le = new IllegalAccessError(e.getMessage());
			}
			if ((e instanceof NoSuchMethodException)) {
				le = new NoSuchMethodError(e.getMessage());
			}
			if ((e instanceof NoSuchFieldException)) {
				le = new NoSuchFieldError(e.getMessage());
			}
			// The cause is the original exception's cause when there is one, otherwise the
			// exception itself.
			le.initCause((e.getCause() == null ? e : e.getCause()));
			return le;
		}

		/**
		 * The unchecked cast to X lets any Throwable, checked or not, leave a method that does not
		 * declare it. The RuntimeException return type lets callers write throw pass(t).
		 */
		static <X extends Throwable> RuntimeException pass(Throwable t) throws X {
			throw (X) t;
		}
	}
}
