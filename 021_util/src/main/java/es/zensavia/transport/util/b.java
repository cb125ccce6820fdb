/*
 * Selects aliases by inspecting the X.509 certificate paired with each one, and reads a named
 * attribute out of a certificate's subject name. The two a methods and b do the selection and
 * extraction. Most of the certificate, date, comparison and string-builder operations they need go
 * through private wrappers, each of which calls a lazily linked method handle rather than calling
 * the operation directly. Each wrapper owns one slot in the shared Linkage.cells array and
 * resolves its target through bootstrap, which decodes a class, member name and descriptor from
 * its arguments. The first stored call site or linkage failure is then reused on every later call.
 */
package es.zensavia.transport.util;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers only; the class holds no instance state, and all mutable shared state lives in
 * Linkage.cells.
 */
public class b {

    private static final Logger logger = LoggerFactory.getLogger(b.class);

    /**
     * Returns the alias whose certificate passes both date checks against the current time and
     * wins the isAfter comparison against the other passing candidates, or null when none pass.
     * Aliases and certificates are matched by index, so both arrays must have the same length; a
     * null certificate array throws NullPointerException at the length check.
     */
    public static String a(final String[] aliases, final X509Certificate[] x509Certificates) {
        final String result;
        if ((aliases == null) || (aliases.length == 0)) {
            // A null or empty alias array is rejected before any certificate is looked at.
            throw new IllegalStateException(b$f.W(""));
        } else if (aliases.length != x509Certificates.length) {
            throw new IllegalStateException(b$f.W(""));
        } else {
            // One timestamp is taken once so that every certificate is judged against the same
            // instant.
            final Date now = new Date();
            Date min = null;
            String minAlias = null;
            for (int i = 0; i < aliases.length; i++) {
                final String aliase = aliases[i];
                final X509Certificate x509Certificate = x509Certificates[i];
                // A missing certificate is logged with its alias and skipped rather than failing
                // the whole selection.
                if (x509Certificate == null) {
                    logger.warn(b$f.W(""), aliase);
                } else {
                    final Date notBefore = notBefore(x509Certificate);
                    final Date notAfter = notAfter(x509Certificate);
                    // A certificate becomes the new choice only when neither before(now,
                    // notBefore) nor after(now, notAfter) holds, and either nothing has been
                    // chosen yet or isAfter(min, notBefore) holds; otherwise the earlier pick
                    // stays.
                    if (!before(now, notBefore) && !after(now, notAfter) && ((min == null) || isAfter(min, notBefore))) {
                        min = notBefore;
                        minAlias = aliase;
                    }
                }
            }
            // Null here means no certificate qualified, so the caller receives null rather than an
            // exception.
            result = minAlias;
        }
        return result;
    }

    /**
     * Returns the value of the first subject-name RDN whose type matches rdnType according to
     * matchesType. Throws IllegalStateException when the name cannot be parsed or no RDN matches.
     */
    public static String a(final X509Certificate x509Certificate, final String rdnType) {
        final Principal subjectPrincipal = subjectPrincipal(x509Certificate);
        // The principal's text form is reparsed with LdapName so that its individual RDNs can be
        // walked.
        final String dn = subjectPrincipal.getName();
        try {
            final LdapName ldapName = new LdapName(dn);
            for (final Object element : rdns(ldapName)) {
                final Rdn rdn = (Rdn) element;
                if (matchesType(rdnType, getType(rdn))) {
                    // The raw value is either already a String or is cast to byte[] and treated as
                    // a DER encoding of tag, length and content; any other type fails with
                    // ClassCastException.
                    final Object rawValue = getRdnRawValue(rdn);
                    if (rawValue instanceof String) {
                        return (String) rawValue;
                    } else {
                        final byte[] bytes = (byte[]) rawValue;
                        // skip the DER tag and length bytes (long form when the high bit is set)
                        int skip = 2;
                        // Worked example: in bytes 0x0c 0x82 0x01 0x2c the high bit of byte 1 is
                        // set, so 0x82 & 0x7f = 2 extra length bytes follow, skip becomes 4, and
                        // the content starts at index 4. With a short-form length such as 0x0c
                        // 0x05 the content starts at index 2. An array shorter than two bytes
                        // fails with ArrayIndexOutOfBoundsException.
                        if ((bytes[1] & 0x80) != 0) {
                            skip += bytes[1] & 0x7f;
                        }
                        final byte[] value = (byte[]) copyRange(bytes, skip, bytes.length);
                        final String result;
                        // Tag 0x1e is the ASN.1 BMPString tag, whose content is two-byte
                        // characters, so it is decoded as UTF-16 (big-endian when no byte-order
                        // mark is present); every other tag is decoded as UTF-8.
                        if (bytes[0] == 0x1e) {
                            result = new String(value, StandardCharsets.UTF_16);
                        } else {
                            result = new String(value, StandardCharsets.UTF_8);
                        }
                        return result;
                    }
                }
            }
            // Reached only when the loop finds no matching RDN. This exception is not an
            // InvalidNameException, so the handler below does not catch it and it leaves the
            // method.
            throw new IllegalStateException(stringOf(appendTrailer(appendText(new StringBuilder(b$f.W("")), rdnType), b$f.W(""))));
        } catch (InvalidNameException e) {
            // A subject name that LdapName rejects is reported with rdnType in the message, and
            // the parse failure is kept as the cause.
            throw new IllegalStateException(stringOfBuilder(appendTail(appendHead(new StringBuilder(b$f.W("")), rdnType), b$f.W(""))), e);
        }
    }

    /**
     * Returns, in input order, the aliases whose certificate is non-null and whose sigAlgName
     * result contains a fixed text, ignoring case. The same argument checks as in the selection
     * method apply.
     */
    public static String[] b(final String[] aliases, final X509Certificate[] x509Certificates) {
        final String[] result;
        if ((aliases == null) || (aliases.length == 0)) {
            throw new IllegalStateException(DailyRollingFileAppender$g.i(""));
        } else if (aliases.length != x509Certificates.length) {
            throw new IllegalStateException(DailyRollingFileAppender$g.i(""));
        } else {
            final List<String> list = new ArrayList<>();
            for (int i = 0; i < aliases.length; i++) {
                final X509Certificate x509Certificate = x509Certificates[i];
                // StringUtils.containsIgnoreCase returns false when either string is null, so a
                // certificate yielding a null name is simply left out.
                if ((x509Certificate != null) && StringUtils.containsIgnoreCase(sigAlgName(x509Certificates[i]), DailyRollingFileAppender$g.i(""))) {
                    list.add(aliases[i]);
                }
            }
            // An empty match is only logged; the method then returns an empty array, never null.
            if (list.isEmpty()) {
                logger.warn(DailyRollingFileAppender$g.i(""));
            }
            result = list.toArray(new String[list.size()]);
        }
        return result;
    }

    /**
     * Builds a constant call site from a lookup, a key, the requested MethodType and an encoded
     * member reference; key and encoded may each be a char[] or a String. Any Exception along the
     * way becomes a BootstrapMethodError with no cause, while Errors such as those from class
     * initialisation propagate unchanged.
     */
    private static Object bootstrap(final Object lookup,
                                    final Object key,
                                    final Object type,
                                    final Object encoded) {
        final CallSite callSite;
        try {
            final MethodHandles.Lookup caller = (MethodHandles.Lookup) lookup;
            char[] keyChars;
            // Casting a String to char[] throws ClassCastException, which selects the String
            // branch. The same pattern applies to encoded below: a char[] is used as it is and is
            // overwritten by the in-place decoding, whereas a String is copied first.
            try {
                keyChars = (char[]) key;
            } catch (final Exception e) {
                keyChars = ((String) key).toCharArray();
            }
            // The first eight key characters are packed two per int, with the lower-index
            // character in the low half: chars k0 and k1 give (k1 << 16) | k0. A key shorter than
            // eight characters throws ArrayIndexOutOfBoundsException and so ends in
            // BootstrapMethodError.
            final int[] keyWords = new int[4];
            keyWords[0] = keyChars[1] << 16 | keyChars[0];
            keyWords[1] = keyChars[3] << 16 | keyChars[2];
            keyWords[2] = keyChars[5] << 16 | keyChars[4];
            keyWords[3] = keyChars[7] << 16 | keyChars[6];
            char[] data;
            try {
                data = (char[]) encoded;
            } catch (final Exception e) {
                data = ((String) encoded).toCharArray();
            }
            // The four state words start at zero on every call, so the decoding depends only on
            // the key and the encoded characters.
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            final int length = data.length;
            // decode the member reference in place, advancing the key stream every eight characters
            for (int i = 0; i < length; i++) {
                // At the start of each eight-character block the states are advanced by 48 mixing
                // rounds. Each round folds in the key word chosen by round % 4 plus the round
                // number, and all arithmetic wraps on int overflow.
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (keyWords[round % 4] + round);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (keyWords[round % 4] + round);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (keyWords[round % 4] + round);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (keyWords[round % 4] + round);
                    }
                }
                // Within a block, positions 0 and 4 are XORed with the high 16 bits of state0 and
                // positions 1 and 5 with the low 16 bits of state1, because the char cast drops
                // the rest. Positions 2 and 6 use the high half of state2, and positions 3 and 7
                // the low half of state3.
                switch (i % 8) {
                    case 0:
                    case 4:
                        data[i] = (char) (state0 >> 16 ^ data[i]);
                        break;
                    case 1:
                    case 5:
                        data[i] = (char) (state1 ^ data[i]);
                        break;
                    case 2:
                    case 6:
                        data[i] = (char) (state2 >> 16 ^ data[i]);
                        break;
                    case 3:
                    case 7:
                        data[i] = (char) (state3 ^ data[i]);
                        break;
                    default:
                        break;
                }
            }
            // Decoded layout: data[0] selects the lookup kind and data[1] is the class-name
            // length, with the class name starting at index 2. Next comes one character holding
            // the member-name length, then the member name, then the method descriptor up to the
            // end. For example, with data[1] = 5 the class name occupies indices 2 to 6, the name
            // length sits at index 7 and the name starts at index 8.
            final Class<?> targetClass = Class.forName(new String(data, 2, data[1]));
            final int nameOffset = data[1] + 3;
            final int nameLength = data[data[1] + 2];
            final int descriptorOffset = nameOffset + nameLength;
            final MethodHandle target;
            switch (data[0]) {
                // 0xb8 is the invokestatic opcode
                case '\u00b8':
                    // The descriptor is parsed with this class's loader, so every type it names
                    // must be visible from that loader.
                    target =
                            caller.findStatic(targetClass, new String(data, nameOffset, nameLength),
                                    MethodType.fromMethodDescriptorString(new String(data,
                                            descriptorOffset,
                                            data.length - descriptorOffset), b.class.getClassLoader()));
                    break;
                // Any kind other than the static opcode is resolved as a virtual method on the
                // decoded class.
                default:
                    target =
                            caller.findVirtual(targetClass, new String(data, nameOffset, nameLength),
                                    MethodType.fromMethodDescriptorString(new String(data,
                                            descriptorOffset,
                                            data.length - descriptorOffset), b.class.getClassLoader()));
                    break;
            }
            final MethodType dynamicSite = (MethodType) type;
            // asType adapts the found handle to the type the caller asked for, and
            // ConstantCallSite fixes that target permanently. A type that cannot be adapted throws
            // WrongMethodTypeException, which the catch turns into BootstrapMethodError.
            callSite = new ConstantCallSite(target.asType(dynamicSite));
            return callSite;
        } catch (final Exception e) {
            throw new BootstrapMethodError();
        }
    }

    /**
     * Wrapper for cell 0: on first use it links a call site of type (Object)Date through
     * bootstrap, then invokes it with x. The Date cast on invokeExact is part of the exact call
     * type, so it must match toDateType or the call fails with WrongMethodTypeException.
     */
    private static Date notBefore(final Object x) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(0);
        // Two threads may both link here; Linkage.keep stores only the first result in the cell,
        // and both threads continue with that stored entry.
        if (linkage == null) {
            try {
                linkage = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                toDateType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                // A linkage failure is cached too, so every later call rethrows the same error
                // instead of retrying.
                linkage = Linkage.keep(0, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (Date) ((CallSite) linkage.get()).getTarget().invokeExact(x);
        } catch (final Throwable t) {
            // pass rethrows the target's exception unchanged, including checked ones, without
            // declaring or wrapping it.
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 1 caches the handle that every other wrapper uses as its bootstrap. It is looked up as
     * a static method of this class with the four-Object signature from bootstrapType, which is
     * the shape of bootstrap.
     */
    private static MethodHandle bootstrapHandle() {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(b.class, "", bootstrapType()), null);
            } catch (final ReflectiveOperationException exception) {
                // Reflective lookup failures are converted to a matching LinkageError before
                // caching, so callers only ever see errors.
                linkage = Linkage.keep(1, null, Linkage.failure(exception));
            } catch (final LinkageError error) {
                linkage = Linkage.keep(1, null, error);
            }
        }
        // Throws the cached error, if any, on each call, so a failed lookup here also fails every
        // wrapper that needs it.
        return (MethodHandle) linkage.get();
        //---------------- end support ---------------------------------
    }

    /**
     * Must stay in step with the parameter list of bootstrap, because the lookup in
     * bootstrapHandle is exact.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType toDateType() {
        return MethodType.methodType(Date.class, Object.class);
    }

    /**
     * Cell 2: the same linking pattern as notBefore, with type (Object)Date.
     */
    private static Date notAfter(final Object x) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                toDateType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(2, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (Date) ((CallSite) linkage.get()).getTarget().invokeExact(x);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 3: links a call site of type (Object,Object)boolean and applies it to x and y. The
     * boolean cast keeps the invokeExact type identical to comparePairType.
     */
    private static boolean before(final Object x, final Object y) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                comparePairType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(3, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(x, y);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Shared by before, after, isAfter and matchesType, each of which still gets its own cell and
     * its own target.
     */
    private static MethodType comparePairType() {
        return MethodType.methodType(boolean.class, Object.class, Object.class);
    }

    /**
     * Cell 4: the same shape as before.
     */
    private static boolean after(final Object x, final Object y) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                comparePairType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(4, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(x, y);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 5: the same shape as before; its result decides whether a candidate replaces the
     * current choice in the alias selection.
     */
    private static boolean isAfter(final Object x, final Object y) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                comparePairType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(5, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(x, y);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 6: links a call site of type (Object)Principal. The result's getName text is reparsed
     * as an LDAP name by the caller.
     */
    private static Principal subjectPrincipal(final Object x) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                principalType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(6, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (Principal) ((CallSite) linkage.get()).getTarget().invokeExact(x);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType principalType() {
        return MethodType.methodType(Principal.class, Object.class);
    }

    /**
     * Cell 7: links a call site of type (Object)List. The caller iterates the raw List and casts
     * each element to Rdn.
     */
    private static List rdns(final Object x) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                listType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(7, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (List) ((CallSite) linkage.get()).getTarget().invokeExact(x);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType listType() {
        return MethodType.methodType(List.class, Object.class);
    }

    /**
     * Cell 8: type (Object)String; it turns the builder for the no-match message into text.
     */
    private static String stringOf(final Object x) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                stringType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(8, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(x);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType stringType() {
        return MethodType.methodType(String.class, Object.class);
    }

    /**
     * Cell 9: type (Object,Object)StringBuilder. It is invoked on the builder returned by
     * appendText, so the calls chain on the same builder.
     */
    private static StringBuilder appendTrailer(final Object x, final Object y) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                stringBuilderPairType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(9, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(x, y);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType stringBuilderPairType() {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    /**
     * Cell 10: the same shape as appendTrailer, and applied first in the no-match message chain.
     */
    private static StringBuilder appendText(final Object x, final Object y) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                stringBuilderPairType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(10, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(x, y);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 11: type (Object,Object)boolean, called with the requested type first and the RDN's
     * type second.
     */
    private static boolean matchesType(final Object x, final Object y) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                comparePairType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(11, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(x, y);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 12: type (Object)String, applied to each Rdn.
     */
    private static String getType(final Object x) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                stringType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(12, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(x);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 13: type (Object)Object; the caller uses its result directly when it is a String and
     * otherwise treats it as DER bytes.
     */
    private static Object getRdnRawValue(final Object x) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                objectType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(13, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(x);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectType() {
        return MethodType.methodType(Object.class, Object.class);
    }

    /**
     * Cell 14: type (byte[],int,int)Object. The caller passes the array, a start index and the
     * array length, then casts the result to byte[].
     */
    private static Object copyRange(final byte[] x, final int y, final int z) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                copyRangeType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(14, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            // The arguments must keep their static types (byte[], int, int) for the exact call to
            // match copyRangeType.
            return (Object) ((CallSite) linkage.get()).getTarget().invokeExact(x, y, z);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType copyRangeType() {
        return MethodType.methodType(Object.class, byte[].class, int.class, int.class);
    }

    /**
     * Cell 15: type (Object)String; it converts the builder for the parse-failure message.
     */
    private static String stringOfBuilder(final Object x) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                stringType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(15, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(x);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 16: type (Object,Object)StringBuilder; this is the second step of the parse-failure
     * message chain.
     */
    private static StringBuilder appendTail(final Object x, final Object y) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                stringBuilderPairType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(16, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(x, y);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 17: the same shape as appendTail, and the first step of that chain.
     */
    private static StringBuilder appendHead(final Object x, final Object y) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(17,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                stringBuilderPairType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(17, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(x, y);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 18: type (Object)String, applied to a certificate in b before the case-insensitive
     * search.
     */
    private static String sigAlgName(final Object x) {
        //---------------- MethodHandle support ---------------------------------
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(18,
                        Linkage.site(bootstrapHandle(),
                                MethodHandles.lookup(),
                                "",
                                stringType(),
                                ""),
                        null);
            } catch (final LinkageError error) {
                linkage = Linkage.keep(18, null, error);
            }
        }
        //---------------- end support ---------------------------------
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(x);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Holds one resolved linkage result per wrapper, either the linked value or the error from
     * linking; once stored, an entry is never replaced.
     */
    private static final class Linkage {
        /**
         * Nineteen slots for indices 0 to 18. Each wrapper uses a fixed index, so adding a wrapper
         * needs a new index and a larger array.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(19);

        /**
         * Wrappers store either a value with a null error or a null value with the error.
         */
        final Object value;
        final LinkageError error;

        Linkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet from null installs the entry only if the slot is still empty. The read
         * afterwards returns whichever entry won, so all threads use the same result even when
         * several linked at the same time.
         */
        static Linkage keep(final int cellIndex, final Object value, final LinkageError error) {
            cells.compareAndSet(cellIndex, null, new Linkage(value, error));
            return cells.get(cellIndex);
        }

        /**
         * Rethrows the same stored error object on each call instead of returning a value.
         */
        Object get() {
            if (error != null) {
                throw error;
            } else {
                return value;
            }
        }

        /**
         * Invokes the bootstrap with args, expected in the order lookup, key, requested MethodType
         * and encoded reference, so args[2] must be the MethodType. The result must be a CallSite
         * whose target type equals that MethodType exactly. Otherwise ClassCastException or
         * WrongMethodTypeException is thrown and then wrapped.
         */
        static Object site(MethodHandle constantDynamicBootstrap, Object... args) {
            try {
                final Object site =
                        constantDynamicBootstrap.invokeWithArguments(args);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) site).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return site;
                }
            } catch (final Error e) {
                // Errors, including a BootstrapMethodError from bootstrap itself, pass through
                // unwrapped; any other throwable becomes the cause of a new BootstrapMethodError.
                throw e;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Requires a bootstrap whose first parameter is a Lookup and which takes at least two
         * parameters, then invokes it with args. The result is passed through an identity handle
         * for the class in args[2], which casts it to that class. A bootstrap of any other shape,
         * or a result that does not fit, ends in BootstrapMethodError.
         */
        static Object constant(MethodHandle constantDynamicBootstrap, Object... args) {
            try {
                if ((constantDynamicBootstrap.type().parameterCount() < 2) ||
                        (constantDynamicBootstrap.type().parameterType(0) != MethodHandles.Lookup.class)) {
                    throw new BootstrapMethodError();
                } else {
                    return MethodHandles.identity((Class<?>) args[2]).invoke(constantDynamicBootstrap.invokeWithArguments(args));
                }
            } catch (final Error e) {
                throw e;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective lookup failure to a LinkageError, and a cause that already is one is
         * returned as it is. Otherwise IllegalAccessException, NoSuchMethodException and
         * NoSuchFieldException map to their Error counterparts, and anything else becomes
         * IncompatibleClassChangeError.
         */
        static LinkageError failure(final ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            } else {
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
                // The cause is set to the exception's own cause when it has one and to the
                // exception itself otherwise, so the original failure stays reachable.
                error.initCause((e.getCause() != null) ? e.getCause() : e);
                return error;
            }
        }

        /**
         * The unchecked cast to T is erased, so t is thrown as it is. At each call site T is
         * inferred as RuntimeException, which lets wrappers without a throws clause rethrow
         * checked exceptions. The RuntimeException return type lets them write throw
         * Linkage.pass(t) to end the branch.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }
    }
}
