/*
 * Enforces two time checks and reads results from other objects. a(String) refuses a repeated
 * action for a key until a minimum number of whole seconds has passed since the date stored for
 * it, and b(Date) refuses a date lying more than a bound of minutes after the shared reference
 * date b. The remaining public methods return a date, a count, maps and lists obtained through
 * objects fetched from other classes. Most outgoing calls go through private wrappers. Each
 * wrapper links a call site on first use by running the bootstrap through Linkage.site, caches it
 * in a numbered cell of Linkage.cells, and then invokes its target exactly. The reference date b
 * is the only mutable state the public methods share: a(Date) sets it and b(Date) reads it.
 */
package es.zensavia.transport;

import es.zensavia.transport.h.a;
import es.zensavia.transport.h.d;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class e_2 {

    private static final Logger LOG = LoggerFactory.getLogger(e_2.class);

    /**
     * Reference date for b(Date); while it is null that check lets every date pass. It is
     * volatile, so a value stored by a(Date) in one thread is seen by later reads in other
     * threads.
     */
    private static volatile Date b = null;

    public static void a(String key) {
        // The same object from createL() is read by lookupDate and written by storeDate at the
        // end, within one call.
        l limiter = createL();
        Date last = lookupDate(limiter, key);
        LOG.debug(u$u.h(""), key, last);
        // With no recorded date the key is allowed at once and the method returns before
        // storeDate, so this path records no timestamp for the key.
        if (last == null) {
            LOG.debug(u$u.h(""), key);
            return;
        } else {
            Date newDate = new Date();
            // The two long values are subtracted and divided by 1000 with integer division, so a
            // partial second is dropped: a last value of 10,000 and a new one of 14,999 give 4,
            // not 5.
            long elapsedSeconds = (timeOf(newDate) - timeOfDate(last)) / 1000;
            LOG.debug(u$u.h(""), new Object[] { key, boxLong(elapsedSeconds), boxLimit(n.a_3) });
            // The wait counts as satisfied only once elapsedSeconds reaches n.a_3. With n.a_3 = 10
            // and 4 elapsed, the exception reports 10 - 4 = 6. A stored date later than now gives
            // a negative elapsed value, which also throws: -3 reports 13.
            if (elapsedSeconds < n.a_3) {
                // The message is built inside out. appendLabel adds key to the starting builder,
                // appendValue adds a text, appendLong adds the remaining count and appendText a
                // closing text, and then toText turns the builder into the exception message.
                throw new IllegalStateException(toText(appendText(appendLong(appendValue(
                        appendLabel(new StringBuilder(u$u.h("")), key),
                        u$u.h("")),
                        n.a_3 - elapsedSeconds), u$u.h(""))));
            }
            // Reached only after the wait check passes, so a refused attempt does not move the
            // stored date forward; the new date is stored under whatever string messageOf(key)
            // returns.
            storeDate(limiter, messageOf(key), newDate);
        }
    }

    public static Date a() {
        return b;
    }

    /**
     * Replaces the reference date used by b(Date); passing null turns that check off.
     */
    public static void a(Date date) {
        b = date;
    }

    public static void b(Date date) {
        // With no reference date set, any date passes without being read.
        if (b == null) {
            return;
        } else {
            // The difference is cut to whole minutes by two integer divisions: 150,000 becomes 150
            // and then 2. A date earlier than b yields zero or a negative count and never throws,
            // and a count equal to a.a still passes, so only dates strictly more than a.a minutes
            // after b are refused.
            long beforeThresholdMinutess = (timeOfArg(date) - timeOfBound(b)) / 1000 / 60;
            if (beforeThresholdMinutess > a.a) {
                // The message chain starts with appendEnd adding date, then appendTail adds a
                // text, appendSpan the reference date b, appendBound a text, appendInt the bound
                // a.a and appendMark a closing text; messageOfBound converts the builder to the
                // message.
                throw new IllegalStateException(messageOfBound(appendMark(appendInt(appendBound(appendSpan(appendTail(
                        appendEnd(new StringBuilder(u$u.h("")), date),
                        u$u.h("")),
                        b),
                        u$u.h("")),
                        a.a), u$u.h(""))));
            }
        }
    }

    public static Date a(r outbox) {
        // Passes the boxed values 8 and 0 to fetchDate as one Integer array; how they are used is
        // decided by the linked target.
        return fetchDate(outbox, new Integer[] { boxInt(8), boxIndex(0) });
    }

    public static int b() {
        // Returns the size of the list that listOf gives for the p reached through currentJ and
        // getHolder, queried with a text and a one-element array holding 0.
        j_2 data = currentJ();
        p documentStore = getHolder(data);
        List documents = listOf(documentStore, u$u.h(""), new Integer[] { boxOffset(0) });
        return documents.size();
    }

    public static Map<String, String> c() {
        j_2 current = currentJCopy();
        p documentStore = holderOf(current);
        // The raw Map from mapOf, queried with an empty Integer array, is returned as Map<String,
        // String> by unchecked conversion, so wrong entry types would only fail where the entries
        // are used.
        return mapOf(documentStore, new Integer[0]);
    }

    /**
     * The varargs array is passed on unchanged, so a call with no states hands mapFor an empty
     * array. A plain call a() binds to the Date getter instead, because Java prefers the
     * non-varargs overload; an empty query must pass new Integer[0].
     */
    public static Map<String, String> a(Integer... states) {
        j_2 current = currentJOther();
        g_2 recordStore = g2Of(current);
        return mapFor(recordStore, states);
    }

    /**
     * As with a(Integer...), a call b() with no arguments resolves to the count method, so an
     * empty states query needs an explicit empty array; the raw List is returned as List<d>
     * without element checks.
     */
    public static List<d> b(Integer... states) {
        j_2 current = currentJAlt();
        g_2 recordStore = g2For(current);
        return listFor(recordStore, states);
    }

    public static List<es.zensavia.transport.h.l> b(String name) {
        j_2 current = currentJLast();
        p documentStore = holderFor(current);
        // The raw List from listByName is returned as a list of es.zensavia.transport.h.l without
        // checking its elements.
        return listByName(documentStore, name);
    }

    // Bootstrap for the call sites below: the name argument is the key, the descriptor argument holds the
    // enciphered owner class, member name and method descriptor of the target.
    private static Object ZK(Object lookup, Object name, Object type, Object descriptor) {
        MethodHandle handle;
        try {
            int mixA = 0;
            int mixB = 0;
            int mixC = 0;
            int mixD = 0;
            // The key is built from the first eight characters of the name, two per int, with the
            // lower-indexed character in the low 16 bits: 'A' (0x41) at position 0 and 'B' (0x42)
            // at position 1 give key[0] = 0x00420041. A name shorter than eight characters throws
            // an index exception, which ends as BootstrapMethodError.
            int[] key = new int[4];
            char[] keyChars;
            try {
                // Both a char array and a String are accepted; a failed cast throws
                // ClassCastException and falls back to reading a String.
                keyChars = (char[]) name;
            } catch (Exception notChars) {
                keyChars = ((String) name).toCharArray();
            }
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];
            char[] data;
            try {
                // A char array argument is deciphered in place, so the caller's array is changed;
                // a String is first copied by toCharArray.
                data = (char[]) descriptor;
            } catch (Exception notChars) {
                data = ((String) descriptor).toCharArray();
            }
            int length = data.length;
            for (int i = 0; i < length; i++) {
                // the keystream state keeps running and is stirred again every eight characters
                if (i % 8 == 0) {
                    // Each stir runs 48 rounds, 0 through 47, adding key[round % 4] + round, so
                    // each key word enters twelve times; int overflow wraps, so the same key
                    // always yields the same stream.
                    for (int round = 0; round <= 47; round++) {
                        mixB += mixA + (mixA << 6 ^ mixA >> 8) + (key[round % 4] + round);
                        mixA += mixB + (mixB << 6 ^ mixB >> 8) + (key[round % 4] + round);
                        mixD += mixC + (mixC << 6 ^ mixC >> 8) + (key[round % 4] + round);
                        mixC += mixD + (mixD << 6 ^ mixD >> 8) + (key[round % 4] + round);
                    }
                }
                // Each position in a block of eight is XORed with one 16-bit half. Positions 0 and
                // 4 take the high half of mixA, 1 and 5 the low half of mixB (the char cast keeps
                // only the low 16 bits), 2 and 6 the high half of mixC, and 3 and 7 the low half
                // of mixD. Because the state changes only at block starts, positions 0 and 4 of a
                // block use the same mixA value.
                switch (i % 8) {
                    case 0:
                        data[i] = (char) (mixA >> 16 ^ data[i]);
                        break;
                    case 1:
                        data[i] = (char) (mixB ^ data[i]);
                        break;
                    case 2:
                        data[i] = (char) (mixC >> 16 ^ data[i]);
                        break;
                    case 3:
                        data[i] = (char) (mixD ^ data[i]);
                        break;
                    case 4:
                        data[i] = (char) (mixA >> 16 ^ data[i]);
                        break;
                    case 5:
                        data[i] = (char) (mixB ^ data[i]);
                        break;
                    case 6:
                        data[i] = (char) (mixC >> 16 ^ data[i]);
                        break;
                    case 7:
                        data[i] = (char) (mixD ^ data[i]);
                        break;
                    default:
                        break;
                }
            }
            // The deciphered array is read as length-prefixed fields: data[0] is the opcode,
            // data[1] is the owner name length, and the owner name follows from index 2. For
            // data[1] = 10 the owner takes indices 2 to 11 and data[12] holds the member name
            // length, say 4. The member name then takes 13 to 16, and the method descriptor runs
            // from 17 to the end.
            Class owner = Class.forName(new String(data, 2, data[1]));
            MethodHandle target;
            // the first character is the invoke opcode: 0xB8 is invokestatic
            switch (data[0]) {
                case '\u00b8':
                    // Classes named in the descriptor are resolved with this class's loader, and
                    // the lookup passed in decides which members are accessible.
                    target = ((MethodHandles.Lookup) lookup)
                            .findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), e_2.class.getClassLoader()));
                    break;
                default:
                    // Any opcode other than 0xB8 is resolved as a virtual method, whose handle
                    // takes the receiver as its first parameter.
                    target = ((MethodHandles.Lookup) lookup)
                            .findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                            data.length - (data[1] + data[data[1] + 2] + 3)), e_2.class.getClassLoader()));
                    break;
            }
            // asType adapts the found handle to the call site's type, for example casting the
            // Object parameters the wrappers pass to the target's own types; an impossible
            // conversion throws and becomes BootstrapMethodError.
            handle = target.asType((MethodType) type);
        } catch (Exception e) {
            // Any Exception raised while deciphering or looking up becomes a BootstrapMethodError
            // with no cause attached; Errors are not caught here and propagate as they are.
            throw new BootstrapMethodError();
        }
        // The call site is constant, so once linked its target is never rebound.
        return new ConstantCallSite(handle);
    }

	/**
	 * Calls the linked target with a receiver and an argument. Cell 0 holds either the call site
	 * or the linkage error. Because keep returns what the cell holds after its compare-and-set,
	 * the loop body runs at most once per call. Racing threads may each run the bootstrap, but
	 * only the first stored result is used. A stored error is thrown again by get on every later
	 * call, so a failed link is not retried.
	 */
	private static Date lookupDate(Object receiver, Object argument) {
		Linkage linkage = Linkage.cells.get(0);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(0,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								typeLookupDate(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(0, null, error);
			}
		}
		try {
			// invokeExact needs the static types here, (Object, Object) returning Date, to equal
			// the site type, which Linkage.site has already checked; any throwable from the target
			// is rethrown unchanged through Linkage.pass.
			return (Date) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, argument);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Resolves a static method of this class with the four-Object signature from bootstrapType and
	 * caches it in cell 1, which all the other wrappers share. A missing or inaccessible method
	 * becomes the matching LinkageError through Linkage.failure and is cached like any other
	 * failure.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linkage = Linkage.cells.get(1);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(e_2.class, "",
						bootstrapType()), null);
			} catch (ReflectiveOperationException reflectiveOperationException) {
				linkage = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
			} catch (LinkageError error) {
				linkage = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle) linkage.get();
	}

	/**
	 * These parameters match ZK: lookup, name, type and descriptor, all passed as Object.
	 */
	private static MethodType bootstrapType() {
		Class<?>[] parameters = new Class<?>[] { Object.class, Object.class, Object.class, Object.class };
		return MethodType.methodType(Object.class, parameters);
	}

	private static MethodType typeLookupDate() {
		Class<?>[] parameters = new Class<?>[] { Object.class, Object.class };
		return MethodType.methodType(Date.class, parameters);
	}

	/**
	 * Links a no-argument site in cell 2 returning an l; a(String) uses its result for both
	 * lookupDate and storeDate.
	 */
	private static l createL() {
		Linkage linkage = Linkage.cells.get(2);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(2,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								createLType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(2, null, error);
			}
		}
		try {
			return (l) ((CallSite) linkage.get()).getTarget().invokeExact();
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType createLType() {
		Class<?>[] parameters = new Class<?>[] {  };
		return MethodType.methodType(l.class, parameters);
	}

	/**
	 * timeOf and timeOfDate share the type from longOfObjectType but use cells 3 and 4, so each
	 * links its own site.
	 */
	private static long timeOf(Object receiver) {
		Linkage linkage = Linkage.cells.get(3);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(3,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								longOfObjectType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(3, null, error);
			}
		}
		try {
			return (long) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType longOfObjectType() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		return MethodType.methodType(long.class, parameters);
	}

	private static long timeOfDate(Object receiver) {
		Linkage linkage = Linkage.cells.get(4);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(4,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								longOfObjectType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(4, null, error);
			}
		}
		try {
			return (long) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * boxLong and boxLimit share one type but sit in cells 5 and 6; each returns a Long for the
	 * log arguments in a(String).
	 */
	private static Long boxLong(long value) {
		Linkage linkage = Linkage.cells.get(5);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(5,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								longToLongType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(5, null, error);
			}
		}
		try {
			return (Long) ((CallSite) linkage.get()).getTarget().invokeExact(value);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType longToLongType() {
		Class<?>[] parameters = new Class<?>[] { long.class };
		return MethodType.methodType(Long.class, parameters);
	}

	private static Long boxLimit(long value) {
		Linkage linkage = Linkage.cells.get(6);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(6,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								longToLongType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(6, null, error);
			}
		}
		try {
			return (Long) ((CallSite) linkage.get()).getTarget().invokeExact(value);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Produces the String passed to IllegalStateException in a(String), through cell 7.
	 */
	private static String toText(Object receiver) {
		Linkage linkage = Linkage.cells.get(7);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(7,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								objectToStringType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(7, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectToStringType() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * appendText, appendValue and appendLabel link separate sites of the same type in cells 8, 10
	 * and 11. Each returns the builder, so the calls in a(String) can nest.
	 */
	private static StringBuilder appendText(Object receiver, Object argument) {
		Linkage linkage = Linkage.cells.get(8);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(8,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								appendObjectType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(8, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, argument);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType appendObjectType() {
		Class<?>[] parameters = new Class<?>[] { Object.class, Object.class };
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	/**
	 * The remaining wait is passed as a primitive long, so the site type is (Object, long) and no
	 * boxing takes place.
	 */
	private static StringBuilder appendLong(Object receiver, long value) {
		Linkage linkage = Linkage.cells.get(9);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(9,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								appendLongType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(9, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, value);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType appendLongType() {
		Class<?>[] parameters = new Class<?>[] { Object.class, long.class };
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	private static StringBuilder appendValue(Object receiver, Object argument) {
		Linkage linkage = Linkage.cells.get(10);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(10,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								appendObjectType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(10, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, argument);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static StringBuilder appendLabel(Object receiver, Object argument) {
		Linkage linkage = Linkage.cells.get(11);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(11,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								appendObjectType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(11, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, argument);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Three-argument site in cell 12 taking the receiver, the derived key and the new date;
	 * a(String) ignores its Date result.
	 */
	private static Date storeDate(Object receiver, Object argument, Object value) {
		Linkage linkage = Linkage.cells.get(12);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(12,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								storeDateType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(12, null, error);
			}
		}
		try {
			return (Date) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, argument, value);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType storeDateType() {
		Class<?>[] parameters = new Class<?>[] { Object.class, Object.class, Object.class };
		return MethodType.methodType(Date.class, parameters);
	}

	/**
	 * Derives, through cell 13, the string that a(String) passes to storeDate in place of the key.
	 */
	private static String messageOf(Object receiver) {
		Linkage linkage = Linkage.cells.get(13);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(13,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								objectToStringType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(13, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * b(Date) uses timeOfArg for the checked date and timeOfBound, cell 15, for the reference
	 * date.
	 */
	private static long timeOfArg(Object receiver) {
		Linkage linkage = Linkage.cells.get(14);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(14,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								longOfObjectType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(14, null, error);
			}
		}
		try {
			return (long) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static long timeOfBound(Object receiver) {
		Linkage linkage = Linkage.cells.get(15);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(15,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								longOfObjectType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(15, null, error);
			}
		}
		try {
			return (long) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Converts the message built in b(Date) to a String, through cell 16.
	 */
	private static String messageOfBound(Object receiver) {
		Linkage linkage = Linkage.cells.get(16);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(16,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								objectToStringType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(16, null, error);
			}
		}
		try {
			return (String) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * appendMark, appendBound, appendSpan, appendTail and appendEnd use cells 17 and 19 to 22, all
	 * with the (Object, Object) type from appendObjectType.
	 */
	private static StringBuilder appendMark(Object receiver, Object argument) {
		Linkage linkage = Linkage.cells.get(17);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(17,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								appendObjectType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(17, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, argument);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * The bound a.a is passed as a primitive int, so this site's type is (Object, int).
	 */
	private static StringBuilder appendInt(Object receiver, int value) {
		Linkage linkage = Linkage.cells.get(18);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(18,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								appendIntType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(18, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, value);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType appendIntType() {
		Class<?>[] parameters = new Class<?>[] { Object.class, int.class };
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	private static StringBuilder appendBound(Object receiver, Object argument) {
		Linkage linkage = Linkage.cells.get(19);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(19,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								appendObjectType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(19, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, argument);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static StringBuilder appendSpan(Object receiver, Object argument) {
		Linkage linkage = Linkage.cells.get(20);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(20,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								appendObjectType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(20, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, argument);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static StringBuilder appendTail(Object receiver, Object argument) {
		Linkage linkage = Linkage.cells.get(21);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(21,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								appendObjectType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(21, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, argument);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static StringBuilder appendEnd(Object receiver, Object argument) {
		Linkage linkage = Linkage.cells.get(22);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(22,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								appendObjectType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(22, null, error);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, argument);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * The Integer array travels as one parameter, not as varargs, because the site type names
	 * Integer[] exactly.
	 */
	private static Date fetchDate(Object receiver, Integer[] indexes) {
		Linkage linkage = Linkage.cells.get(23);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(23,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								typeFetchDate(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(23, null, error);
			}
		}
		try {
			return (Date) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, indexes);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType typeFetchDate() {
		Class<?>[] parameters = new Class<?>[] { Object.class, Integer[].class };
		return MethodType.methodType(Date.class, parameters);
	}

	/**
	 * boxInt, boxIndex and boxOffset, in cells 24, 25 and 29, produce the Integer elements of the
	 * arrays built in a(r) and b().
	 */
	private static Integer boxInt(int value) {
		Linkage linkage = Linkage.cells.get(24);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(24,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								intToIntegerType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(24, null, error);
			}
		}
		try {
			return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact(value);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType intToIntegerType() {
		Class<?>[] parameters = new Class<?>[] { int.class };
		return MethodType.methodType(Integer.class, parameters);
	}

	private static Integer boxIndex(int value) {
		Linkage linkage = Linkage.cells.get(25);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(25,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								intToIntegerType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(25, null, error);
			}
		}
		try {
			return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact(value);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Three-parameter list query in cell 26; in this class only b() calls it, and only to take the
	 * size.
	 */
	private static List listOf(Object receiver, Object argument, Integer[] indexes) {
		Linkage linkage = Linkage.cells.get(26);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(26,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								typeListOf(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(26, null, error);
			}
		}
		try {
			return (List) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, argument, indexes);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType typeListOf() {
		Class<?>[] parameters = new Class<?>[] { Object.class, Object.class, Integer[].class };
		return MethodType.methodType(List.class, parameters);
	}

	/**
	 * getHolder, holderOf and holderFor, in cells 27, 31 and 40, each turn a j_2 into a p for one
	 * public method.
	 */
	private static p getHolder(Object receiver) {
		Linkage linkage = Linkage.cells.get(27);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(27,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								objectToHolderType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(27, null, error);
			}
		}
		try {
			return (p) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectToHolderType() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		return MethodType.methodType(p.class, parameters);
	}

	/**
	 * currentJ, currentJCopy, currentJOther, currentJAlt and currentJLast link five separate
	 * no-argument sites in cells 28, 32, 35, 38 and 41. Each public method calls its own, and the
	 * j_2 is fetched again on every call.
	 */
	private static j_2 currentJ() {
		Linkage linkage = Linkage.cells.get(28);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(28,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								noArgJType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(28, null, error);
			}
		}
		try {
			return (j_2) ((CallSite) linkage.get()).getTarget().invokeExact();
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType noArgJType() {
		Class<?>[] parameters = new Class<?>[] {  };
		return MethodType.methodType(j_2.class, parameters);
	}

	private static Integer boxOffset(int value) {
		Linkage linkage = Linkage.cells.get(29);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(29,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								intToIntegerType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(29, null, error);
			}
		}
		try {
			return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact(value);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * mapOf and mapFor share the type (Object, Integer[]) to Map but use cells 30 and 33; the raw
	 * Map is returned without checking entry types.
	 */
	private static Map mapOf(Object receiver, Integer[] indexes) {
		Linkage linkage = Linkage.cells.get(30);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(30,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								typeMapOf(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(30, null, error);
			}
		}
		try {
			return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, indexes);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType typeMapOf() {
		Class<?>[] parameters = new Class<?>[] { Object.class, Integer[].class };
		return MethodType.methodType(Map.class, parameters);
	}

	private static p holderOf(Object receiver) {
		Linkage linkage = Linkage.cells.get(31);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(31,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								objectToHolderType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(31, null, error);
			}
		}
		try {
			return (p) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static j_2 currentJCopy() {
		Linkage linkage = Linkage.cells.get(32);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(32,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								noArgJType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(32, null, error);
			}
		}
		try {
			return (j_2) ((CallSite) linkage.get()).getTarget().invokeExact();
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static Map mapFor(Object receiver, Integer[] indexes) {
		Linkage linkage = Linkage.cells.get(33);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(33,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								typeMapOf(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(33, null, error);
			}
		}
		try {
			return (Map) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, indexes);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * g2Of and g2For, in cells 34 and 37, turn a j_2 into a g_2 for a(Integer...) and
	 * b(Integer...).
	 */
	private static g_2 g2Of(Object receiver) {
		Linkage linkage = Linkage.cells.get(34);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(34,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								objectToG2Type(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(34, null, error);
			}
		}
		try {
			return (g_2) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType objectToG2Type() {
		Class<?>[] parameters = new Class<?>[] { Object.class };
		return MethodType.methodType(g_2.class, parameters);
	}

	private static j_2 currentJOther() {
		Linkage linkage = Linkage.cells.get(35);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(35,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								noArgJType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(35, null, error);
			}
		}
		try {
			return (j_2) ((CallSite) linkage.get()).getTarget().invokeExact();
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cell 36; the states array of b(Integer...) reaches the target unchanged.
	 */
	private static List listFor(Object receiver, Integer[] indexes) {
		Linkage linkage = Linkage.cells.get(36);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(36,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								typeListFor(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(36, null, error);
			}
		}
		try {
			return (List) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, indexes);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType typeListFor() {
		Class<?>[] parameters = new Class<?>[] { Object.class, Integer[].class };
		return MethodType.methodType(List.class, parameters);
	}

	private static g_2 g2For(Object receiver) {
		Linkage linkage = Linkage.cells.get(37);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(37,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								objectToG2Type(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(37, null, error);
			}
		}
		try {
			return (g_2) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static j_2 currentJAlt() {
		Linkage linkage = Linkage.cells.get(38);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(38,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								noArgJType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(38, null, error);
			}
		}
		try {
			return (j_2) ((CallSite) linkage.get()).getTarget().invokeExact();
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Cell 39, the name query behind b(String). The name is passed as Object, and any conversion
	 * is left to the adapted target.
	 */
	private static List listByName(Object receiver, Object argument) {
		Linkage linkage = Linkage.cells.get(39);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(39,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								typeListByName(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(39, null, error);
			}
		}
		try {
			return (List) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, argument);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	private static MethodType typeListByName() {
		Class<?>[] parameters = new Class<?>[] { Object.class, Object.class };
		return MethodType.methodType(List.class, parameters);
	}

	private static p holderFor(Object receiver) {
		Linkage linkage = Linkage.cells.get(40);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(40,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								objectToHolderType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(40, null, error);
			}
		}
		try {
			return (p) ((CallSite) linkage.get()).getTarget().invokeExact(receiver);
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	/**
	 * Uses cell 41, the highest index; any new wrapper needs a cell index below the array length
	 * of 42.
	 */
	private static j_2 currentJLast() {
		Linkage linkage = Linkage.cells.get(41);
		while (linkage == null) {
			try {
				linkage = Linkage.keep(41,
						Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "",
								noArgJType(), ""),
						null);
			} catch (LinkageError error) {
				linkage = Linkage.keep(41, null, error);
			}
		}
		try {
			return (j_2) ((CallSite) linkage.get()).getTarget().invokeExact();
		} catch (Throwable throwable) {
			throw Linkage.pass(throwable);
		}
	}

	// Caches each linked call site (or the linkage error) once per cell.
	private static final class Linkage {
		/**
		 * There are forty-two cells, indexes 0 to 41, one per wrapper; each starts null and is set
		 * at most once.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(42);

		/**
		 * value holds the call site or the bootstrap handle. When error is set it takes precedence
		 * and is what get throws.
		 */
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * Only the first caller to fill a cell wins; later or racing callers get that stored entry
		 * back, so all threads use the same site or see the same error.
		 */
		static Linkage keep(int index, Object value, LinkageError error) {
			cells.compareAndSet(index, null, new Linkage(value, error));
			return cells.get(index);
		}

		Object get() {
			if (this.error != null) {
				throw this.error;
			}
			return this.value;
		}

		/**
		 * Runs the bootstrap with lookup, name, type and descriptor, then checks that it returned
		 * a CallSite whose target type equals the requested type in values[2]. Errors pass through
		 * as they are, so callers can cache LinkageErrors. Any other throwable, including the
		 * ClassCastException and WrongMethodTypeException raised by these checks, is wrapped in
		 * BootstrapMethodError, itself a LinkageError.
		 */
		static Object site(MethodHandle handle, Object... values) {
			try {
				Object value = handle.invokeWithArguments(values);
				if (!(value instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) value).getTarget().type().equals(values[2])) {
					throw new WrongMethodTypeException();
				}
				return value;
			} catch (Error error) {
				throw error;
			} catch (Throwable throwable) {
				throw new BootstrapMethodError(throwable);
			}
		}

		/**
		 * Calls a handle whose first parameter is a Lookup, then passes the result through the
		 * identity handle of the class in values[2], which casts it to that type. Handles with
		 * fewer than two parameters or another first parameter type are refused.
		 */
		static Object constant(MethodHandle handle, Object... values) {
			try {
				if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) values[2]).invoke(handle.invokeWithArguments(values));
			} catch (Error error) {
				throw error;
			} catch (Throwable throwable) {
				throw new BootstrapMethodError(throwable);
			}
		}

		/**
		 * Maps a reflective exception to the LinkageError that normal linking would raise. A
		 * LinkageError cause is returned as it is. Otherwise IllegalAccessException gives
		 * IllegalAccessError, NoSuchMethodException gives NoSuchMethodError, NoSuchFieldException
		 * gives NoSuchFieldError, and anything else IncompatibleClassChangeError, each keeping the
		 * message.
		 */
		static LinkageError failure(ReflectiveOperationException cause) {
			if (cause.getCause() instanceof LinkageError) {
				return (LinkageError) cause.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
			if (cause instanceof IllegalAccessException) {
				error = new IllegalAccessError(cause.getMessage());
			}
			if (cause instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(cause.getMessage());
			}
			if (cause instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(cause.getMessage());
			}
			// The new error's cause is the inner cause when there is one, otherwise the reflective
			// exception itself.
			error.initCause(cause.getCause() == null ? cause : cause.getCause());
			return error;
		}

		/**
		 * Throws any throwable without declaring it: the cast to T is erased, so checked
		 * exceptions from a target escape unchanged. It never returns; callers put throw in front
		 * only to satisfy the compiler.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
			throw (T) throwable;
		}
	}

}
