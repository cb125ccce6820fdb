/*
 * Validates DOM documents against an XML schema, checks that one attribute's values do not repeat
 * across a set of elements, verifies numeric check digits by two weighted schemes, parses decimal
 * amounts and loads line lists from classpath resources. Many library calls in these methods go
 * through small private static wrappers. On first use, each wrapper builds a CallSite by invoking
 * the bootstrap handle, a static method of this class with the signature of MS, and stores it in
 * its own slot of Linkage.cells. Later calls reuse the stored site, and a failed link is stored
 * the same way. Each slot is therefore linked once and then shared by every thread.
 */
package es.zensavia.transport;

import es.zensavia.transport.b.a;

import gvy.xbs.rd;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import static java.lang.invoke.MethodHandles.lookup;
import static java.lang.invoke.MethodType.methodType;

/**
 * Abstract only through apply. The validation, checksum, parsing and resource helpers are static
 * or final, so subclasses inherit them unchanged and differ only in what apply does with its
 * input.
 */
public abstract class CheckDigits {
	// Logger for this class
    private static final Logger LOG = LoggerFactory.getLogger(CheckDigits.class);
    /**
     * Schema locations and resource names are computed once, during class initialization, by
     * s$n$a.P. validateSchema picks one of the four paths on each call, and loadResources joins
     * resourceDir with each entry of resourceNames.
     */
    private static String schemaPath = s$n$a.P("");
    private static String altSchemaPath = s$n$a.P("");
    private static String schemaPathFallback = s$n$a.P("");
    private static String altSchemaPathFallback = s$n$a.P("");
    private static String resourceDir = s$n$a.P("");
    /**
     * Holds a single entry, so a successful loadResources returns a map with exactly one key.
     */
    private static String[] resourceNames = { s$n$a.P("") };

    /**
     * Validate document against schema
     * @param document document to be validated
     * @throws IllegalArgumentException if the document does not match the schema
     */
    public static void validateSchema(Document document, boolean firstGeneration) throws IllegalArgumentException {
        // Only SAXException and IOException are caught by this outer handler. The
        // IllegalArgumentException thrown for a failed validation is neither, so it reaches the
        // caller unchanged instead of being turned into a RuntimeException.
        try {
        		// Two booleans give four schema paths. The result of a.b().a(..., false) selects
        		// the fallback pair, and firstGeneration selects the alt member of the chosen
        		// pair. For example, false and true give altSchemaPath, while true and false give
        		// schemaPathFallback.
        		boolean useFallback = a.b().a(s$n$a.P(""), false);
        		String path = null;
        		if (useFallback) {
        			path = firstGeneration ? altSchemaPathFallback : schemaPathFallback;
        		} else {
        			path = firstGeneration ? altSchemaPath : schemaPath;
        		}
        	    // The schema text is read from the classpath relative to
        	    // es.zensavia.transport.h.a.class through openResource. Try-with-resources closes
        	    // the stream even when validation throws.
        	    try (InputStream schemaInputStream = openResource(es.zensavia.transport.h.a.class, path);) {
        	        String data = IOUtils.toString(schemaInputStream, StandardCharsets.UTF_8);
        	        // The result of indexOf for '<' is used as a start offset only when it is
        	        // nonzero. A schema whose text already starts at position 0 goes on without a
        	        // substring call.
        	        int idx = indexOf(data, '<');
        	        if(idx != 0) {
        	        	data = substring(data, idx);
        	        }
        	        // The possibly shortened text is encoded back to UTF-8 bytes and read again
        	        // through a reader whose charset name comes from s$n$a.P. The schema factory
        	        // therefore gets a character stream built from the adjusted text, not the raw
        	        // resource.
        	        byte[] dataB = (byte[]) getBytes(data, StandardCharsets.UTF_8);
        	        try (InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(dataB), s$n$a.P(""));) {
        	        	SchemaFactory factory = newSchemaFactory(s$n$a.P(""));
        	            // The document is validated in memory as a DOMSource, while the schema
        	            // itself is compiled from the reader through a StreamSource.
        	            javax.xml.transform.dom.DOMSource xmlFile = new DOMSource(document);
        	            javax.xml.transform.stream.StreamSource s = new StreamSource(reader);
        	            // A SAXException while compiling the schema is outside the inner handler.
        	            // It reaches the outer catch and becomes a RuntimeException, which keeps a
        	            // broken schema apart from a document that merely fails validation.
        	            Schema schema = newSchema(factory, s);
        	            Validator validator = newValidator(schema);
        	            try {
        	                validate(validator, xmlFile);
        	            } catch (SAXException e) {
        	                LOG.error(s$n$a.P(""));
        	                throw new IllegalArgumentException(e);
        	            }
        	            LOG.debug(s$n$a.P(""));
        	        }
        	    }
        	} catch (SAXException | IOException e) {
				// Reaching this handler means the schema could not be read or compiled. The
				// problem is logged and rethrown unchecked, with the original exception as the
				// cause.
				LOG.error(s$n$a.P(""));
				throw new RuntimeException(e);
			}
    }
    /**
     * Check uniqueness of id attributes
     * @param doc document to be validated
     * @throws IllegalArgumentException if any conflicts are found
     */
    public static void checkUniqueAttributes(Document doc) throws IllegalArgumentException {
        // Records every attribute value seen so far. The first element carrying a value is always
        // accepted, and only repeats reach the prefix and suffix test below.
        Set<String> usedAttributes = new HashSet<String>();
        // The tag and attribute names come from d$n$a.J. Elements are visited in the order
        // getElementsByTagName returns them, which is document order, so a conflict is reported at
        // the second element that carries the value.
        NodeList nodeList = doc.getElementsByTagName(d$n$a.J(""));
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element elem = (Element) nodeList.item(i);
            String attr = elem.getAttribute(d$n$a.J(""));
            if (!usedAttributes.contains(attr)) {
                usedAttributes.add(attr);
            } else {
                // A repeated value is tolerated when matchesPrefix or matchesSuffix accepts it
                // together with a further string from d$n$a.J. In that case the repeat is only
                // logged at debug level and the loop continues.
                if (matchesPrefix(attr,
                		d$n$a.J("")) ||
                	matchesSuffix(attr,
                		d$n$a.J(""))) {
                    LOG.debug(toTextLast(appendThird(appendFourth(new StringBuilder(
                		d$n$a.J("")),attr),
                		d$n$a.J(""))));
                } else {
                    // Any other repeat stops the scan at once, so later elements are not examined.
                    // The message places the value between two strings from d$n$a.J.
                    throw new IllegalArgumentException(toText(appendFirst(appendSecond(new StringBuilder(
                	    d$n$a.J("")),attr),
                	    d$n$a.J(""))));
                }
            }
        }
    }

    /**
     * Subclasses define the processing step applied to an es.zensavia.transport.h.n input.
     */
    public abstract void apply(es.zensavia.transport.h.n input);

    /**
     * Validate checksum
     * @param code code to be validated
     * @return true if valid checksum, false otherwise
     * @throws IllegalArgumentException if a character is passed which is not a decimal digit
     */
    public final boolean isValidChecksum(String code) {
    		// Reversing the code puts the check digit, the last character of code, at index 0, so
    		// the weighting runs from the right end. Digits at odd indexes of the reversed string
    		// weigh 3 and those at even indexes weigh 1.
    		String reverse = toStringOfSb(reverse(new StringBuilder(code)));
        int calc = 0;
        // Any non-digit, the check digit included, makes digitValue throw IllegalArgumentException
        // rather than letting the method return false.
        int checkDigit = digitValue(charAtZero(reverse, 0));
        for (int i = 1; i < lengthOfString(reverse); i++) {
            int digit = digitValue(charAtIndex(reverse, i));
            if ((i % 2) == 0)
                calc += digit;
            else {
                calc += 3 * digit;
            }
        }
        // The expected check digit is the amount that lifts the weighted sum to a multiple of ten,
        // and the log_r == 0 case keeps it at 0 instead of 10. Example: reversed "3210" gives
        // check 3 and sum 3*2 + 1*1 + 3*0 = 7. Then 7 % 10 = 7 and 10 - 7 = 3, so the method
        // returns true.
        int log_r = calc % 10;
        if (checkDigit == (log_r == 0 ? 0 : (10 - log_r))) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Validate double checksum
     * @param code code to be validated
     * @return true if valid double checksum, false otherwise
     * @throws IllegalArgumentException if a character is passed which is not a decimal digit
     */
    public final boolean hasValidDoubleChecksum(String code) {
        // Each shorter table is the tail of a longer one: weights12 is weights10 with 7 in front,
        // and weights11 is weights12 with 3 in front. computeCheckDigit weighs as many leading
        // characters as a table has entries, so these lengths fix where the check digits must sit.
        int[] weights10 = {2, 4, 10, 3, 5, 9, 4, 6, 8};
        int[] weights11 = {3, 7, 2, 4, 10, 3, 5, 9, 4, 6, 8};
        int[] weights12 = {7, 2, 4, 10, 3, 5, 9, 4, 6, 8};
        int length;
        // A 10-character code carries one check digit at index 9, computed over indexes 0 to 8.
        // Example: "123456789" weighs to 2+8+30+12+25+54+28+48+72 = 279, and 279 % 11 = 4, so
        // "1234567894" is valid.
        if ((length = lengthOfBuilderOrString(code)) == 10) {
            int checkDigit10 = digitValue(charAtLast(code, length - 1));
            if (checkDigit10 == computeCheckDigit(code, weights10)) {
                return true;
            } else {
                return false;
            }
        } else {
            // Every other length takes the two-digit path. With 12 characters, index 10 must match
            // weights12 over indexes 0 to 9, and index 11 must match weights11 over indexes 0 to
            // 10. The first check digit is thus weighted into the second. Here computeCheckDigit
            // reads up to index 10, so the code needs at least 11 characters.
            int checkDigit11 = digitValue(charAtPrev(code, length - 1));
            int checkDigit12 = digitValue(charAtBeforePrev(code, length - 2));
            // Both digits must match. && evaluates the weights12 check first and skips the second
            // computation when the first fails.
            if ((checkDigit12 == computeCheckDigit(code, weights12))
                    && (checkDigit11 == computeCheckDigit(code, weights11))) {
                return true;
            } else {
                return false;
            }
        }
    }
    /**
     * Returns the weighted sum of the first weights.length digits modulo 11. A remainder of 10
     * does not fit in one digit and is mapped to 0, so the result is always in 0 to 9. Characters
     * beyond weights.length are never read.
     */
    private int computeCheckDigit(String code, int[] weights) {
        int result = 0;
        for (int i = 0; i < weights.length; i++) {
            result += weights[i] * digitValue(charAtHelper(code, i));
        }
        int checkDigit = result % 11;
        if (checkDigit == 10) {
            checkDigit = 0;
        } else
            return checkDigit;
        return checkDigit;
    }
    /**
     * Serves both checksum methods. A character rejected by isDigit raises
     * IllegalArgumentException with a message from d$n$a.J, and an accepted one is converted in
     * radix 10.
     */
    private static int digitValue(char c) {
        if (!isDigit(c)) {
            throw new IllegalArgumentException(d$n$a.J(""));
        }

        return digit(c, 10);
    }
    /**
     * Parse decimal
     * @param decimal String containing decimal value
     * @return BigDecimal
     * @throws ParseException if parsing error occurs
     */
    public static BigDecimal parseDecimal(String decimal) throws ParseException {
        // The pattern comes from d$n$a.J. A fresh DecimalFormat is configured on every call, so no
        // formatter state is shared between callers or threads.
        DecimalFormat format = new DecimalFormat(d$n$a.J(""));

        // The default-locale symbols are kept except for the decimal separator, which is forced to
        // '.'. Input therefore uses a dot whatever separator the default locale has.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        setDecimalSeparator(symbols, '.');
        setDecimalFormatSymbols(format, symbols);
        // With parseBigDecimal on, DecimalFormat yields BigDecimal rather than Long or Double, and
        // the cast at the return relies on that. Grouping is switched off, and both fraction-digit
        // limits are set to 2.
        setParseBigDecimal(format, true);
        setGroupingUsed(format, false);
        setMinimumFractionDigits(format, 2);
        setMaximumFractionDigits(format, 2);
        // The parse wrapper declares no checked exception, but Linkage.pass rethrows whatever the
        // target throws. A ParseException can therefore still leave this method, and the throws
        // clause lets callers catch it.
        return (BigDecimal) parse(format, decimal);
    }
    /**
     * Each name in resourceNames is prefixed with resourceDir, opened relative to
     * CheckDigits.class and read as UTF-8 lines. The map is keyed by the bare name, so a repeated
     * name would keep only the lines read last.
     */
    public static Map<String, List<String>> loadResources() throws IOException {
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        for (String resourceName : resourceNames) {
            result.put(resourceName, IOUtils.readLines(openResource(CheckDigits.class, toStringResult(appendResource(appendBase(new StringBuilder(), resourceDir), resourceName))), StandardCharsets.UTF_8));
        }
        return result;
    }
    /**
     * Every resource stream in this class is obtained here: the stream that getResourceAsStream
     * returns for clazz and name is wrapped in rd before the caller receives it.
     */
    static InputStream openResource(Class clazz, String name) {
    	return new rd(getResourceAsStream(clazz, name));
    }
	// Bootstrap for the dynamic call sites: decodes the descriptor and resolves the target method
	private static Object MS(Object lookup, Object nameRO, Object mtype, Object desc) {
		// The attempt counter is 0 only on entry, so complete becomes true on the first pass and
		// the do-while body runs exactly once. Any exception inside the body leaves callsite null
		// and ends in BootstrapMethodError below.
		int[]  lookupAttempt = {0}; 
		CallSite callsite = null;
		Exception _lastThrowable = null;
       	boolean complete = false;
	do {
		if ((complete = (lookupAttempt[0] == 0)) != true) {
			continue;
		}
		try {
			lookupAttempt[0] += 2;
			int[] keyA 		= null;
			char[] key 		= null;
			char[] desc0 	= null;

			while (key == null) {
				// nameRO may be a char[] or a String, and toCharArray never returns null, so this
				// loop body runs once. Any other type fails the cast, is caught and leads to
				// BootstrapMethodError.
				key = nameRO instanceof char[] ? (char[]) nameRO : ((String)nameRO).toCharArray();
			}
			// The first eight characters of the name form four ints of two characters each, the
			// higher index in the upper half. For example, key[0] = 65 and key[1] = 66 give 66 <<
			// 16 | 65 = 4325441. A name shorter than eight characters throws here, and the
			// bootstrap fails.
			keyA = new int[4];
			keyA[0] = key[1] << 16 | key[0];
			keyA[1] = key[3] << 16 | key[2];
			keyA[2] = key[5] << 16 | key[4];
			keyA[3] = key[7] << 16 | key[6];

			while (desc0 == null) {
				// A char[] descriptor is rewritten in place, while a String yields a fresh copy.
				// Either way, desc0 is overwritten character by character by the loop below.
				desc0 = desc instanceof char[] ? (char[]) desc : ((String)desc).toCharArray();
			}

			// These four running sums span the whole descriptor and are never reset, so the output
			// for each block of eight characters depends on all blocks before it.
			int b2 = 0;
			int b1 = 0;
			int b4 = 0;
			int b3 = 0;
			int length = desc0.length;

			for (int n=0;n<length;n++) {
				// At the start of each block of eight characters, the sums are stirred by 48
				// rounds. Each round mixes in keyA[r % 4] offset by the round number r.
				if ((n % 8) == 0) {
					for (int r=0;r<=47;r++) {
						b1 += (b2 + ((b2 << 6) ^ (b2 >> 8)) + (keyA[r%4]+r));
						b2 += (b1 + ((b1 << 6) ^ (b1 >> 8)) + (keyA[r%4]+r));
						b3 += (b4 + ((b4 << 6) ^ (b4 >> 8)) + (keyA[r%4]+r));
						b4 += (b3 + ((b3 << 6) ^ (b3 >> 8)) + (keyA[r%4]+r));
					}
				}
				// Each character is XORed with a 16-bit slice of one sum. Positions 0 and 4 of a
				// block use the upper half of b2, and positions 2 and 6 the upper half of b4.
				// Positions 1 and 5 use b1 and positions 3 and 7 use b3, of which the compound
				// char assignment keeps only the low 16 bits.
				switch (n%8) {
					case 0:	
						desc0[n] ^= (b2 >> 16);
					break;
					case 1:
						desc0[n] ^= b1;
					break;
					case 2:
						desc0[n] ^= (b4 >> 16);
					break;
					case 3:
						desc0[n] ^= b3;
					break;
					case 4:
						desc0[n] ^= (b2 >> 16);
					break;
					case 5:
						desc0[n] ^= b1;
					break;
					case 6:
						desc0[n] ^= (b4 >> 16);
					break;
					case 7:
						desc0[n] ^= b3;
					break;
					default:
					break;
				}
			}
			// The rewritten descriptor is read as a layout. Char 0 selects the lookup kind, char 1
			// is the length of the class name starting at index 2, and the next char is the length
			// of the method name that follows. All remaining characters form the method
			// descriptor. Class.forName resolves the class through this class's loader.
			Class p0 = Class.forName(new String(desc0, 2, desc0[1]));
			MethodHandle resultMH = null;;
			try {
				// A value of 184 resolves a static method, and any other value resolves a virtual
				// one, whose handle takes the receiver as its first parameter.
				switch((int)(desc0[0])) {
					case 184:
						resultMH = ((MethodHandles.Lookup) lookup).findStatic(p0, new String(desc0, desc0[1]+3, desc0[desc0[1]+2]), MethodType.fromMethodDescriptorString(new String(desc0, desc0[1]+desc0[desc0[1]+2]+3, desc0.length - (desc0[1]+desc0[desc0[1]+2]+3)), CheckDigits.class.getClassLoader()));
					break;
					default:
						resultMH = ((MethodHandles.Lookup) lookup).findVirtual(p0, new String(desc0, desc0[1]+3, desc0[desc0[1]+2]), MethodType.fromMethodDescriptorString(new String(desc0, desc0[1]+desc0[desc0[1]+2]+3, desc0.length - (desc0[1]+desc0[desc0[1]+2]+3)), CheckDigits.class.getClassLoader()));
					break;
				}
			} catch (Throwable x) {
				throw x;
			}
			// asType adapts the found handle to the type the call site asked for, which
			// Linkage.site then checks for equality. If the adaptation is impossible, the
			// exception is caught above and the bootstrap fails. ConstantCallSite fixes the target
			// for good.
			resultMH = resultMH.asType((MethodType)mtype);
			callsite = new ConstantCallSite(resultMH);
        } catch (Exception x) {
        	_lastThrowable = x;
       	}
	} while (!complete);
        if (callsite == null) {
        	throw new BootstrapMethodError();
        }
        return callsite;
    }
	/**
	 * Every wrapper below follows this pattern. On the first call, a call site of type (Object,
	 * int) int is built through the bootstrap handle and stored in slot 0, and later calls reuse
	 * it. A LinkageError raised during linking is stored in the slot instead, so every later call
	 * rethrows that same error without trying again.
	 */
	private static int indexOf(Object obj0, int i0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(0);
		if (boot == null) {
			try {
				boot = Linkage.keep(0, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType1(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(0, null, x);
			}
		}
		try {
			// boot.get() throws a stored LinkageError, and pass rethrows it unchanged.
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			// invokeExact requires the argument and cast types here to match the slot's MethodType
			// exactly. Changing a wrapper's parameter type or cast without changing its
			// bootstrapType makes the call fail with WrongMethodTypeException.
			return (int) mh.invokeExact(obj0, i0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	/**
	 * Slot 1 holds the bootstrap method handle itself, not a call site. It is a static method of
	 * this class looked up with the four-Object signature of bootstrapType0. A
	 * ReflectiveOperationException goes through Linkage.failure, so a failed lookup surfaces as a
	 * LinkageError at every wrapper that needs the handle.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage boot = Linkage.cells.get(1);
		if (boot == null) {
			try {
				boot = Linkage.keep(1, lookup().findStatic(CheckDigits.class, "", bootstrapType0()), null);
			} catch (ReflectiveOperationException x) {
				boot = Linkage.keep(1, null, Linkage.failure(x));
			} catch (LinkageError x) {
				boot = Linkage.keep(1, null, x);
			}
		}
		return (MethodHandle) boot.get();
	}


	/**
	 * The bootstrap receives four Objects in the order Linkage.site passes them: a lookup, a name,
	 * the requested MethodType and a descriptor.
	 */
	private static MethodType bootstrapType0() {
		Class<?>[] ptypes = { Object.class, Object.class, Object.class, Object.class };
		return methodType(Object.class, ptypes);
	}

	/**
	 * This is the requested type for slot 0. bootstrapType2 has the same parameters but returns
	 * String, so the two cannot share a type.
	 */
	private static MethodType bootstrapType1() {
		Class<?>[] ptypes = { Object.class, int.class };
		return methodType(int.class, ptypes);
	}
	/**
	 * Slot 2. In validateSchema, its result replaces the schema text whenever the offset is
	 * nonzero.
	 */
	private static String substring(Object obj0, int i0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(2);
		if (boot == null) {
			try {
				boot = Linkage.keep(2, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType2(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(2, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (String) mh.invokeExact(obj0, i0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType bootstrapType2() {
		Class<?>[] ptypes = { Object.class, int.class };
		return methodType(String.class, ptypes);
	}
	/**
	 * Slot 3. The result type is Object, so validateSchema casts it to byte[], and any other
	 * result type would fail there with ClassCastException.
	 */
	private static Object getBytes(Object obj0, Object obj1) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(3);
		if (boot == null) {
			try {
				boot = Linkage.keep(3, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType3(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(3, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (Object) mh.invokeExact(obj0, obj1);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType bootstrapType3() {
		Class<?>[] ptypes = { Object.class, Object.class };
		return methodType(Object.class, ptypes);
	}
	/**
	 * Slot 4. validateSchema calls it once per call, on the Schema it has just built.
	 */
	private static Validator newValidator(Object obj0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(4);
		if (boot == null) {
			try {
				boot = Linkage.keep(4, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType4(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(4, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (Validator) mh.invokeExact(obj0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType bootstrapType4() {
		Class<?>[] ptypes = { Object.class };
		return methodType(Validator.class, ptypes);
	}
	/**
	 * Slot 5. Its throws SAXException clause lets validateSchema catch that exception, which
	 * Linkage.pass rethrows without the compiler seeing it.
	 */
	private static Schema newSchema(Object obj0, Object obj1) throws SAXException {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(5);
		if (boot == null) {
			try {
				boot = Linkage.keep(5, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType5(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(5, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (Schema) mh.invokeExact(obj0, obj1);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType bootstrapType5() {
		Class<?>[] ptypes = { Object.class, Object.class };
		return methodType(Schema.class, ptypes);
	}
	/**
	 * Slot 6. Its type returns SchemaFactory directly, so the caller needs no cast.
	 */
	private static SchemaFactory newSchemaFactory(Object obj0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(6);
		if (boot == null) {
			try {
				boot = Linkage.keep(6, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType6(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(6, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (SchemaFactory) mh.invokeExact(obj0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	private static MethodType bootstrapType6() {
		Class<?>[] ptypes = { Object.class };
		return methodType(SchemaFactory.class, ptypes);
	}
	/**
	 * Slot 7. The SAXException it may rethrow is the one validateSchema converts into
	 * IllegalArgumentException.
	 */
	private static void validate(Object obj0, Object obj1) throws SAXException {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(7);
		if (boot == null) {
			try {
				boot = Linkage.keep(7, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType7(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(7, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			mh.invokeExact(obj0, obj1);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	/**
	 * Also used by setDecimalFormatSymbols, whose slot 37 has the same (Object, Object) void type.
	 */
	private static MethodType bootstrapType7() {
		Class<?>[] ptypes = { Object.class, Object.class };
		return methodType(void.class, ptypes);
	}

	/**
	 * Slot 16. Every slot index used by the wrappers, 0 to 46, falls within the 47 cells of
	 * Linkage.
	 */
	private static boolean matchesPrefix(Object obj0, Object obj1) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(16);
		if (boot == null) {
			try {
				boot = Linkage.keep(16, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType9(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(16, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (boolean) mh.invokeExact(obj0, obj1);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	/**
	 * Shared by matchesPrefix and matchesSuffix. Each keeps its own slot, so the two sites link
	 * independently although their types are equal.
	 */
	private static MethodType bootstrapType9() {
		Class<?>[] ptypes = { Object.class, Object.class };
		return methodType(boolean.class, ptypes);
	}
	private static boolean matchesSuffix(Object obj0, Object obj1) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(17);
		if (boot == null) {
			try {
				boot = Linkage.keep(17, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType9(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(17, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (boolean) mh.invokeExact(obj0, obj1);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	/**
	 * Slot 18. It produces the exception message in checkUniqueAttributes, while toTextLast in
	 * slot 21 produces the debug message.
	 */
	private static String toText(Object obj0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(18);
		if (boot == null) {
			try {
				boot = Linkage.keep(18, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType10(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(18, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (String) mh.invokeExact(obj0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	/**
	 * Shared by toText, toTextLast, toStringOfSb and toStringResult, the four one-argument
	 * wrappers that return String.
	 */
	private static MethodType bootstrapType10() {
		Class<?>[] ptypes = { Object.class };
		return methodType(String.class, ptypes);
	}
	private static StringBuilder appendFirst(Object obj0, Object obj1) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(19);
		if (boot == null) {
			try {
				boot = Linkage.keep(19, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType11(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(19, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (StringBuilder) mh.invokeExact(obj0, obj1);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	/**
	 * Shared by appendFirst, appendSecond, appendThird, appendFourth, appendResource and
	 * appendBase, which sit in slots 19, 20, 22, 23, 44 and 45.
	 */
	private static MethodType bootstrapType11() {
		Class<?>[] ptypes = { Object.class, Object.class };
		return methodType(StringBuilder.class, ptypes);
	}
	private static StringBuilder appendSecond(Object obj0, Object obj1) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(20);
		if (boot == null) {
			try {
				boot = Linkage.keep(20, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType11(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(20, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (StringBuilder) mh.invokeExact(obj0, obj1);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	private static String toTextLast(Object obj0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(21);
		if (boot == null) {
			try {
				boot = Linkage.keep(21, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType10(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(21, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (String) mh.invokeExact(obj0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	private static StringBuilder appendThird(Object obj0, Object obj1) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(22);
		if (boot == null) {
			try {
				boot = Linkage.keep(22, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType11(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(22, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (StringBuilder) mh.invokeExact(obj0, obj1);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	private static StringBuilder appendFourth(Object obj0, Object obj1) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(23);
		if (boot == null) {
			try {
				boot = Linkage.keep(23, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType11(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(23, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (StringBuilder) mh.invokeExact(obj0, obj1);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	/**
	 * Slot 24. isValidChecksum reads the check digit through it and the remaining digits through
	 * charAtIndex in slot 28.
	 */
	private static char charAtZero(Object obj0, int i0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(24);
		if (boot == null) {
			try {
				boot = Linkage.keep(24, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType12(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(24, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (char) mh.invokeExact(obj0, i0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	/**
	 * This (Object, int) char type is shared by the six character wrappers that the checksum
	 * methods use.
	 */
	private static MethodType bootstrapType12() {
		Class<?>[] ptypes = { Object.class, int.class };
		return methodType(char.class, ptypes);
	}
	private static String toStringOfSb(Object obj0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(25);
		if (boot == null) {
			try {
				boot = Linkage.keep(25, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType10(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(25, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (String) mh.invokeExact(obj0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	/**
	 * Slot 26. Its StringBuilder result is passed to toStringOfSb in slot 25 to obtain the
	 * reversed String.
	 */
	private static StringBuilder reverse(Object obj0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(26);
		if (boot == null) {
			try {
				boot = Linkage.keep(26, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType13(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(26, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (StringBuilder) mh.invokeExact(obj0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType bootstrapType13() {
		Class<?>[] ptypes = { Object.class };
		return methodType(StringBuilder.class, ptypes);
	}
	/**
	 * Slot 27. It is evaluated on every loop test in isValidChecksum, each time through the cached
	 * call site.
	 */
	private static int lengthOfString(Object obj0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(27);
		if (boot == null) {
			try {
				boot = Linkage.keep(27, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType14(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(27, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (int) mh.invokeExact(obj0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	/**
	 * Shared with lengthOfBuilderOrString in slot 29.
	 */
	private static MethodType bootstrapType14() {
		Class<?>[] ptypes = { Object.class };
		return methodType(int.class, ptypes);
	}
	private static char charAtIndex(Object obj0, int i0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(28);
		if (boot == null) {
			try {
				boot = Linkage.keep(28, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType12(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(28, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (char) mh.invokeExact(obj0, i0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	/**
	 * Slot 29. hasValidDoubleChecksum uses its result both to choose a branch and to locate the
	 * check digits.
	 */
	private static int lengthOfBuilderOrString(Object obj0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(29);
		if (boot == null) {
			try {
				boot = Linkage.keep(29, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType14(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(29, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (int) mh.invokeExact(obj0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	private static char charAtLast(Object obj0, int i0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(30);
		if (boot == null) {
			try {
				boot = Linkage.keep(30, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType12(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(30, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (char) mh.invokeExact(obj0, i0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	private static char charAtPrev(Object obj0, int i0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(31);
		if (boot == null) {
			try {
				boot = Linkage.keep(31, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType12(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(31, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (char) mh.invokeExact(obj0, i0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	/**
	 * Slot 32. It reads the digit at length - 2, which must match the weights12 computation.
	 */
	private static char charAtBeforePrev(Object obj0, int i0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(32);
		if (boot == null) {
			try {
				boot = Linkage.keep(32, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType12(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(32, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (char) mh.invokeExact(obj0, i0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	/**
	 * Slot 33. computeCheckDigit calls it once per weight, from index 0 upward.
	 */
	private static char charAtHelper(Object obj0, int i0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(33);
		if (boot == null) {
			try {
				boot = Linkage.keep(33, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType12(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(33, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (char) mh.invokeExact(obj0, i0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	/**
	 * Slot 34. The char parameter stays primitive to match bootstrapType15 exactly.
	 */
	private static boolean isDigit(char obj0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(34);
		if (boot == null) {
			try {
				boot = Linkage.keep(34, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType15(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(34, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (boolean) mh.invokeExact(obj0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType bootstrapType15() {
		Class<?>[] ptypes = { char.class };
		return methodType(boolean.class, ptypes);
	}
	/**
	 * Slot 35. digitValue passes radix 10.
	 */
	private static int digit(char obj0, int i0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(35);
		if (boot == null) {
			try {
				boot = Linkage.keep(35, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType16(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(35, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (int) mh.invokeExact(obj0, i0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType bootstrapType16() {
		Class<?>[] ptypes = { char.class, int.class };
		return methodType(int.class, ptypes);
	}
	/**
	 * Slot 36. parseDecimal passes '.' as the separator.
	 */
	private static void setDecimalSeparator(Object obj0, char c0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(36);
		if (boot == null) {
			try {
				boot = Linkage.keep(36, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType17(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(36, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			mh.invokeExact(obj0, c0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType bootstrapType17() {
		Class<?>[] ptypes = { Object.class, char.class };
		return methodType(void.class, ptypes);
	}
	private static void setDecimalFormatSymbols(Object obj0, Object obj1) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(37);
		if (boot == null) {
			try {
				boot = Linkage.keep(37, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType7(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(37, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			mh.invokeExact(obj0, obj1);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	/**
	 * Slot 38. It shares bootstrapType18 with setGroupingUsed in slot 39.
	 */
	private static void setParseBigDecimal(Object obj0, boolean b0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(38);
		if (boot == null) {
			try {
				boot = Linkage.keep(38, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType18(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(38, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			mh.invokeExact(obj0, b0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType bootstrapType18() {
		Class<?>[] ptypes = { Object.class, boolean.class };
		return methodType(void.class, ptypes);
	}
	private static void setGroupingUsed(Object obj0, boolean b0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(39);
		if (boot == null) {
			try {
				boot = Linkage.keep(39, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType18(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(39, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			mh.invokeExact(obj0, b0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	private static void setMinimumFractionDigits(Object obj0, int i0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(40);
		if (boot == null) {
			try {
				boot = Linkage.keep(40, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType19(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(40, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			mh.invokeExact(obj0, i0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	/**
	 * Shared by the two fraction-digit setters in slots 40 and 41, to both of which parseDecimal
	 * passes 2.
	 */
	private static MethodType bootstrapType19() {
		Class<?>[] ptypes = { Object.class, int.class };
		return methodType(void.class, ptypes);
	}
	private static void setMaximumFractionDigits(Object obj0, int i0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(41);
		if (boot == null) {
			try {
				boot = Linkage.keep(41, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType19(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(41, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			mh.invokeExact(obj0, i0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	/**
	 * Slot 42. It declares no checked exception, so a ParseException from the target passes
	 * through Linkage.pass unchecked.
	 */
	private static Number parse(Object obj0, Object obj1) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(42);
		if (boot == null) {
			try {
				boot = Linkage.keep(42, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType20(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(42, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (Number) mh.invokeExact(obj0, obj1);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType bootstrapType20() {
		Class<?>[] ptypes = { Object.class, Object.class };
		return methodType(Number.class, ptypes);
	}
	/**
	 * Slot 43. It turns the builder holding resourceDir and the name into the resource path.
	 */
	private static String toStringResult(Object obj0) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(43);
		if (boot == null) {
			try {
				boot = Linkage.keep(43, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType10(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(43, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (String) mh.invokeExact(obj0);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	private static StringBuilder appendResource(Object obj0, Object obj1) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(44);
		if (boot == null) {
			try {
				boot = Linkage.keep(44, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType11(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(44, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (StringBuilder) mh.invokeExact(obj0, obj1);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	/**
	 * Slot 45. It appends resourceDir to an empty builder, and then appendResource in slot 44 adds
	 * the name.
	 */
	private static StringBuilder appendBase(Object obj0, Object obj1) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(45);
		if (boot == null) {
			try {
				boot = Linkage.keep(45, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType11(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(45, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (StringBuilder) mh.invokeExact(obj0, obj1);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}
	/**
	 * Slot 46, the highest index Linkage.cells can hold. openResource passes it a Class and a
	 * name.
	 */
	private static InputStream getResourceAsStream(Object obj0, Object obj1) {
		MethodHandle mh;
		Linkage boot = Linkage.cells.get(46);
		if (boot == null) {
			try {
				boot = Linkage.keep(46, Linkage.site(bootstrapHandle(), lookup(), "", bootstrapType21(), ""), null);
			} catch (LinkageError x) {
				boot = Linkage.keep(46, null, x);
			}
		}
		try {
			mh = ((CallSite) boot.get()).getTarget();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
		try {
			return (InputStream) mh.invokeExact(obj0, obj1);
		} catch (Throwable e) {
			throw Linkage.pass(e);
		}
	}

	private static MethodType bootstrapType21() {
		Class<?>[] ptypes = { Object.class, Object.class };
		return methodType(InputStream.class, ptypes);
	}

	/**
	 * Caches linking results by slot. A slot holds either a resolved value, a CallSite or a
	 * MethodHandle, or the LinkageError raised while producing it. A slot changes only once, from
	 * null to set, so the wrappers read it without locks.
	 */
	private static final class Linkage {
		/**
		 * One cell per slot index from 0 to 46, where null means the slot is not yet linked.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(47);
		final Object value;
		final LinkageError error;

		Linkage(Object v, LinkageError e) {
			value = v;
			error = e;
		}

		/**
		 * compareAndSet keeps whichever result was stored first. A thread that loses the race
		 * discards its own result and returns the stored one, so all threads share one outcome per
		 * slot.
		 */
		static Linkage keep(int i, Object v, LinkageError e) {
			cells.compareAndSet(i, null, new Linkage(v, e));
			return cells.get(i);
		}

		/**
		 * A failed link throws the same stored error on every access.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * Invokes the bootstrap with the given arguments and accepts only a CallSite whose target
		 * type equals a[2], the requested type. Errors pass through unchanged, and any other
		 * Throwable becomes BootstrapMethodError.
		 */
		static Object site(MethodHandle boot, Object... a) {
			try {
				Object s = boot.invokeWithArguments(a);
				if (!(s instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) s).getTarget().type().equals(a[2])) {
					throw new WrongMethodTypeException();
				}
				return s;
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		/**
		 * Requires the bootstrap to take at least two parameters, with a Lookup first. It then
		 * passes the bootstrap's result through an identity handle for the class in a[2], which
		 * converts it to that class or fails with BootstrapMethodError.
		 */
		static Object constant(MethodHandle boot, Object... a) {
			try {
				if (boot.type().parameterCount() < 2 || boot.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return (Object) MethodHandles.identity((Class<?>) a[2]).invoke(boot.invokeWithArguments(a));
			} catch (Error e) {
				throw e;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}

		/**
		 * Converts a reflective exception into a LinkageError. A LinkageError cause is returned as
		 * it is. Otherwise the type picks IllegalAccessError, NoSuchMethodError or
		 * NoSuchFieldError, and IncompatibleClassChangeError covers the rest, with the cause
		 * attached.
		 */
		static LinkageError failure(ReflectiveOperationException r) {
			if (r.getCause() instanceof LinkageError) {
				return (LinkageError) r.getCause();
			}
			LinkageError e = new IncompatibleClassChangeError(r.getMessage());
			if (r instanceof IllegalAccessException) {
				e = new IllegalAccessError(r.getMessage());
			}
			if (r instanceof NoSuchMethodException) {
				e = new NoSuchMethodError(r.getMessage());
			}
			if (r instanceof NoSuchFieldException) {
				e = new NoSuchFieldError(r.getMessage());
			}
			e.initCause(r.getCause() == null ? r : r.getCause());
			return e;
		}

		/**
		 * Rethrows any Throwable, checked or not, without wrapping. The cast to T does nothing at
		 * run time because T is erased. The RuntimeException return type lets callers write throw
		 * Linkage.pass(t), so the compiler sees that branch end.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			throw (T) t;
		}
	}

}
