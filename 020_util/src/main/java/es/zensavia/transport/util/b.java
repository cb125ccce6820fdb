/*
 * Chooses certificate aliases from index-aligned alias and certificate arrays, and reads one
 * attribute from a certificate's subject name. Library calls go through small helpers, each of
 * which links one call site lazily and then invokes its target with an exact type. Every helper
 * owns one slot in Linkage.cells, gets the bootstrap handle from bootstrapHandle, and has it
 * resolved by bP into a method handle adapted to the helper's type. Linkage stores either the
 * linked result or the LinkageError, so each slot is linked at most once and a failed link is
 * rethrown on every later call.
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

public class b {

    private static final Logger log = LoggerFactory.getLogger(b.class);

    /**
     * Returns the alias whose certificate passes both time checks against the current instant and
     * wins the testCall4 comparison against the best so far, or null when no entry qualifies. The
     * two arrays are paired by index.
     */
    public static String a(String[] aliases, X509Certificate[] chain) {
        
        // Checked before chain is touched, so a null or empty aliases array fails with
        // IllegalStateException even when chain is null.
        if (aliases == null || aliases.length == 0) {
            throw new IllegalStateException(a$a.C(""));
        }

        // A null chain throws NullPointerException here, because chain.length is read.
        if (aliases.length != chain.length) {
            throw new IllegalStateException(a$a.C(""));
        }

        Date selectedDate = null;
        // Taken once, so every certificate is judged against the same instant.
        Date now = new Date();
        String alias = null;
        for (int j = 0; j < aliases.length; ++j) {
            String temp = aliases[j];
            final X509Certificate certificate = chain[j];

            // Null certificates are logged with their alias and skipped, so they can never be
            // returned.
            if (certificate == null) {
                log.warn(a$a.C(""),temp);
                continue;
            }

            Date firstDate = dateCall0(certificate);
            Date secondDate = dateCall1(certificate);

            // An entry is kept only when testCall2 and testCall3 both return false for now, and it
            // is either the first such entry or testCall4(selectedDate, firstDate) is true.
            // Example: if entry 1 fails testCall2 and entries 0 and 2 pass, entry 0 is taken first
            // and entry 2 replaces it only when testCall4(date of 0, date of 2) returns true.
            if (!testCall2(now, firstDate)
            && !testCall3(now, secondDate)
            && (selectedDate == null
            || testCall4(selectedDate, firstDate))) {
                    // selectedDate keeps the firstDate of the current choice, so later entries are
                    // compared with the winner rather than with their neighbours.
                    selectedDate = firstDate;
                    alias = temp;
            }
        } // for
        return alias;
    }

    /**
     * Scans the RDNs of the certificate's principal and returns the value of the first one whose
     * type, from stringCall11, satisfies testCall10 with the attribute. Throws
     * IllegalStateException when no RDN matches or when the name does not parse.
     */
    public static String a(X509Certificate certificate, String attribute) {
        final Principal principal = principalCall5(certificate);
        final String name = principal.getName();
        try {
            // A malformed name raises InvalidNameException, which the catch below wraps together
            // with the attribute.
            final LdapName ldapDN = new LdapName(name);
            // Elements are visited in the order of the list returned by listCall6, and each is
            // cast to Rdn, so the first match in that order wins.
            for (Object entry : listCall6(ldapDN)) {
                Rdn rdn = (Rdn) entry;
                if (testCall10(attribute,stringCall11(rdn))) {
                    Object value = objectCall12(rdn);
                    // A String value is returned as is. Any other value is cast to byte[], so an
                    // object of another type fails with ClassCastException.
                    if (value instanceof String) return (String) value;
                    final byte[] encoded = (byte[]) value;
                    // header length: tag byte plus short or long form length
                    final int offset = (encoded[1] & 0x80) != 0 ? 2 + (encoded[1] & 0x7f) : 2;
                    // Skips the tag and length bytes. Example: encoded[1] = 0x05 is short form,
                    // giving offset 2; encoded[1] = 0x82 is long form with two length bytes,
                    // giving offset 4. Every byte from the offset to the end becomes the content.
                    final byte[] content = (byte[]) rangeCall13(encoded,offset,encoded.length);
                    // Tag 0x1e is the ASN.1 BMPString type. Its bytes are decoded as UTF-16, which
                    // reads them big-endian when there is no byte-order mark.
                    if (encoded[0] == 0x1e) return new String(content, StandardCharsets.UTF_16);
                    // Every other tag is decoded as UTF-8.
                    return new String(content, StandardCharsets.UTF_8);
                }
            }
            // Reached only when the loop found no match. The attribute is built into the message
            // between two fixed fragments.
            throw new IllegalStateException(stringCall7(builderCall8(builderCall9(new StringBuilder(b$Generator.k("")),attribute),b$Generator.k(""))));
        } catch (InvalidNameException e) {
            // Keeps the parse failure as the cause.
            throw new IllegalStateException(stringCall14(builderCall15(builderCall16(new StringBuilder(b$Generator.k("")),attribute),b$Generator.k(""))),e);
        }
    }

    /**
     * The same as the three-argument form with filter set to true.
     */
    public static String[] b(String[] aliases,X509Certificate[] chain) {
        return a(aliases,chain,true);
    }

    /**
     * With filter true, keeps the aliases whose certificate text from stringCall17 contains a
     * fixed substring, ignoring case; with filter false, keeps those whose text does not contain
     * it. Input order is preserved.
     */
    public static String[] a(String[] aliases,X509Certificate[] chain,boolean filter) {
        if (aliases == null || aliases.length == 0) {
            throw new IllegalStateException(b$Generator.k(""));
        }
        if (aliases.length != chain.length) {
            throw new IllegalStateException(b$Generator.k(""));
        }
        List<String> list = new ArrayList<String>();
        for (int j = 0; j < aliases.length; ++j) {
            // Null certificates are left out in both modes, so the results of the two modes
            // together can miss some aliases.
            if (!(chain[j] == null)) {
                String text = stringCall17(chain[j]);
                // Only one of the two conditions can hold for a given filter. Example: for aliases
                // {x, y} where only y's text contains the substring, filter true yields {y} and
                // filter false yields {x}.
                if (filter && StringUtils.containsIgnoreCase(text,b$Generator.k("")))
                    list.add(aliases[j]);
                if (!filter && !StringUtils.containsIgnoreCase(text,b$Generator.k("")))
                    list.add(aliases[j]);
            }
        }
        // An empty result only logs a warning. The caller still gets an empty array, never null.
        if (filter && list.isEmpty()) log.warn(b$Generator.k(""));
        if (!filter && list.isEmpty()) log.warn(b$Generator.k(""));
        return list.toArray(new String[list.size()]);
    }

    // Decodes an encoded method reference with the given key and binds it to a constant call site.
    private static Object bP(Object lookup,Object key,Object type,Object encoded) {
        char[] unusedChars = null;
        int unusedFirst = 0;
        int unusedSecond = 0;
        Object unusedObject = null;
        int attempt = 0;
        Exception failure = null;
        // attempt is set to 2 at the start of the body, so an exception caught below makes the
        // continue leave the loop and the method ends in the BootstrapMethodError after it.
        while (attempt == 0) {
            MethodHandle handle;
            try {
                attempt = 2;
                int state0 = 0;
                int state1 = 0;
                int state2 = 0;
                int state3 = 0;
                int[] words = new int[4];
                char[] keyChars;
                try {
                    // The key may be a char[] or a String. A failed cast is caught and the String
                    // path is taken instead.
                    keyChars = (char[]) key;
                } catch (Exception notChars) {
                    keyChars = ((String) key).toCharArray();
                }
                // Packs the first eight key chars into four ints, the higher index in the upper 16
                // bits. Example: chars 0x0001 then 0x0002 give 0x00020001. A key shorter than
                // eight chars throws here and ends in BootstrapMethodError.
                words[0] = keyChars[1] << 16 | keyChars[0];
                words[1] = keyChars[3] << 16 | keyChars[2];
                words[2] = keyChars[5] << 16 | keyChars[4];
                words[3] = keyChars[7] << 16 | keyChars[6];
                char[] chars;
                try {
                    // A char[] argument is overwritten in place. A String is first copied by
                    // toCharArray.
                    chars = (char[]) encoded;
                } catch (Exception notChars) {
                    chars = ((String) encoded).toCharArray();
                }
                int length = chars.length;
                // At each block of eight chars, the four state ints run 48 more rounds that mix in
                // words[round % 4] and the round number. The states start at zero and carry over
                // between blocks, so the mask at each position depends only on the key and the
                // position.
                for (int index = 0; index < length; index++) {
                    if (index % 8 == 0) {
                        for (int round = 0; round <= 47; round++) {
                            state1 += state0 + (state0 << 6 ^ state0 >> 8) + (words[round % 4] + round);
                            state0 += state1 + (state1 << 6 ^ state1 >> 8) + (words[round % 4] + round);
                            state3 += state2 + (state2 << 6 ^ state2 >> 8) + (words[round % 4] + round);
                            state2 += state3 + (state3 << 6 ^ state3 >> 8) + (words[round % 4] + round);
                        }
                    }
                    // Positions 0 and 4 use the upper half of state0, positions 2 and 6 the upper
                    // half of state2, and the odd positions the low 16 bits of state1 or state3
                    // through the char cast. Each char is XORed with its mask.
                    switch (index % 8) {
                        case 0:
                        case 4:
                            chars[index] = (char) (state0 >> 16 ^ chars[index]);
                            break;
                        case 1:
                        case 5:
                            chars[index] = (char) (state1 ^ chars[index]);
                            break;
                        case 2:
                        case 6:
                            chars[index] = (char) (state2 >> 16 ^ chars[index]);
                            break;
                        case 3:
                        case 7:
                            chars[index] = (char) (state3 ^ chars[index]);
                            break;
                        default:
                            break;
                    }
                }
                // Expected layout: chars[0] is the kind, chars[1] is the owner-name length n, the
                // owner name runs from index 2, chars[n+2] is the method-name length m, the name
                // starts at n+3, and the descriptor fills the rest. Example: with n = 3 and m = 4,
                // the name is at 6 to 9 and the descriptor starts at 10.
                Class<?> owner = Class.forName(new String(chars, 2, chars[1]));
                int nameStart = chars[1] + 3;
                int nameLength = chars[chars[1] + 2];
                int descriptorStart = chars[1] + chars[chars[1] + 2] + 3;
                MethodHandle found;
                // 0xb8 is the invokestatic opcode
                switch (chars[0]) {
                    case '\u00b8':
                        found = ((MethodHandles.Lookup) lookup)
                                .findStatic(owner, new String(chars, nameStart, nameLength),
                                MethodType.fromMethodDescriptorString(new String(chars, descriptorStart,
                                chars.length - descriptorStart), b.class.getClassLoader()));
                        break;
                    // Any other kind resolves a virtual method, so the receiver becomes the first
                    // parameter of the handle. Both branches parse the descriptor with b's class
                    // loader.
                    default:
                        found = ((MethodHandles.Lookup) lookup)
                                .findVirtual(owner, new String(chars, nameStart, nameLength),
                                MethodType.fromMethodDescriptorString(new String(chars, descriptorStart,
                                chars.length - descriptorStart), b.class.getClassLoader()));
                        break;
                }
                // Adapts the handle to the call-site type, for example by casting an Object
                // parameter to the receiver class. An incompatible type throws
                // WrongMethodTypeException, which the catch handles.
                handle = found.asType((MethodType) type);
            } catch (Exception caught) {
                failure = caught;
                continue;
            }
            // The target of a ConstantCallSite never changes, so the linking work happens once per
            // slot.
            return new ConstantCallSite(handle);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Uses slot 0. When two threads race, both may link, but keep stores only the first result and
     * both use it from then on.
     */
    private static Date dateCall0(Object target) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dateType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's static type to be (Object)Date, which the Object
            // parameter and the Date cast supply.
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            // Rethrows the target's exception unchanged, checked exceptions included.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 1 holds the bootstrap handle found by findStatic on b with bootstrapType. Every other
     * helper depends on it, so a failure here is cached and makes every helper fail.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(b.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // A reflective failure is turned into the matching LinkageError before it is
                // cached.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Must match bP's four Object parameters and Object return, or the findStatic above fails.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class,
            Object.class,Object.class,Object.class,Object.class);
    }

    /**
     * The shared type of slots 0 and 2. After asType, the target's type must equal it exactly.
     */
    private static MethodType dateType() {
        return MethodType.methodType(Date.class,
            Object.class);
    }

    /**
     * The same pattern as dateCall0, using slot 2.
     */
    private static Date dateCall1(Object target) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dateType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (Date) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 3. booleanType is shared with testCall3, testCall4 and testCall10, whose slots are
     * 4, 5 and 11.
     */
    private static boolean testCall2(Object arg0,Object arg1) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * invokeExact returns a primitive boolean here, so the helpers cast to boolean rather than
     * Boolean.
     */
    private static MethodType booleanType() {
        return MethodType.methodType(boolean.class,
            Object.class,Object.class);
    }

    private static boolean testCall3(Object arg0,Object arg1) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean testCall4(Object arg0,Object arg1) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 6. Its result feeds getName in the attribute lookup.
     */
    private static Principal principalCall5(Object certificate) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", principalType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (Principal) ((CallSite) linked.get()).getTarget().invokeExact(certificate);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType principalType() {
        return MethodType.methodType(Principal.class,
            Object.class);
    }

    /**
     * Uses slot 7. It returns a raw List whose elements the caller casts to Rdn.
     */
    private static List listCall6(Object ldapDN) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(ldapDN);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType listType() {
        return MethodType.methodType(List.class,
            Object.class);
    }

    /**
     * Uses slot 8 and produces the final message for the no-match error.
     */
    private static String stringCall7(Object sb) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(sb);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringType() {
        return MethodType.methodType(String.class,
            Object.class);
    }

    /**
     * Uses slot 9. In the no-match message, builderCall9 gets the new builder first, this helper
     * gets its result, and stringCall7 gets the last result.
     */
    private static StringBuilder builderCall8(Object sb, Object text) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(sb, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType builderType() {
        return MethodType.methodType(StringBuilder.class,
            Object.class,Object.class);
    }

    /**
     * Uses slot 10 and receives the attribute for the no-match message.
     */
    private static StringBuilder builderCall9(Object sb, Object attribute) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(sb, attribute);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 11 and decides which RDN matches the requested attribute.
     */
    private static boolean testCall10(Object attribute,Object type) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(attribute, type);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 12 and supplies the RDN type that testCall10 compares.
     */
    private static String stringCall11(Object rdn) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(rdn);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 13 and supplies the RDN value, which the caller handles as a String or a byte[].
     */
    private static Object objectCall12(Object rdn) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(rdn);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectType() {
        return MethodType.methodType(Object.class,
            Object.class);
    }

    /**
     * Uses slot 14. It is the only helper with primitive parameters, so the ints are passed to
     * invokeExact unboxed to match rangeType.
     */
    private static Object rangeCall13(byte[] original,int from,int to) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", rangeType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(original, from, to);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType rangeType() {
        return MethodType.methodType(Object.class,
            byte[].class,int.class,int.class);
    }

    /**
     * Uses slot 15 and builds the message for the parse-failure error.
     */
    private static String stringCall14(Object sb) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(sb);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 16, the counterpart of builderCall8 for the parse-failure message.
     */
    private static StringBuilder builderCall15(Object sb, Object text) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(sb, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 17, the counterpart of builderCall9 for the parse-failure message.
     */
    private static StringBuilder builderCall16(Object sb, Object attribute) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(sb, attribute);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 18, the last index the 19-cell array allows.
     */
    private static String stringCall17(Object certificate) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(),
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(certificate);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Links each call site once and caches either the result or the linkage error.
    private static final class Linkage {
        /**
         * One cell for each slot from 0 to 18. A new helper needs a free index and a larger array.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(19);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first stored Linkage for a cell is kept. A thread that loses the race drops its
         * own result and returns the winner.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A cached error is thrown again on every use, so a slot that failed to link is never
         * retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * arguments[2] is the expected call-site type. A result that is not a CallSite, or whose
         * target type differs, fails. Errors pass through unchanged, and any other throwable is
         * wrapped in BootstrapMethodError.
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
         * Maps reflective failures to LinkageError subclasses. An existing LinkageError cause is
         * returned as is. Otherwise the last matching test wins, with IncompatibleClassChangeError
         * as the default. Example: a NoSuchMethodException without a cause becomes a
         * NoSuchMethodError whose cause is that exception.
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

        /**
         * T is inferred as RuntimeException at each call, so checked exceptions are thrown without
         * being declared. The return type lets callers write throw Linkage.pass(...), so the
         * compiler sees the path end.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

}
