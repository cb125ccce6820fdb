/*
 * Gathers X509 certificates into a static map of maps, keyed first by an outer string and then by
 * a certificate name, and answers queries about them: name listings, lookup by outer key, a
 * validity string, and the common name of the certificate from currentCertificate. The map fills
 * lazily the first time listCertificateNames or certificatesFor finds it empty. Several calls go
 * through private helpers that each link a call site once via bd, cache the outcome in a Linkage
 * slot, and then invoke its target. Slot 1 holds the shared bootstrap handle, and each of the
 * other nine slots holds one call site.
 */
package es.zensavia.transport.d;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.Principal;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import es.zensavia.transport.e.b;
import ru.branora.crypto.c;

public class CertificateHelper {

    private static final Logger LOG = LoggerFactory.getLogger(CertificateHelper.class);

    /**
     * Maps outer key to certificate name to certificate. It starts empty, and emptiness is the
     * only sign that loadCertificates has not yet run.
     */
    private static Map<String, Map<String, X509Certificate>> certificatesByIssuer = new HashMap<String, Map<String, X509Certificate>>();

    /**
     * Builds two one-entry inner maps, keying the certificate from e() by the name from j() or
     * f(), and files each under a key from d$b.t. Both are written into the shared field, so the
     * return value is that field. If the two outer keys are equal, the second put replaces the
     * first inner map.
     */
    private static Map<String, Map<String, X509Certificate>> loadCertificates() {
        Map<String, X509Certificate> certificates = new HashMap<String, X509Certificate>();
        b mosCert = b.a();
        certificates.put(mosCert.j(), mosCert.e());
        certificatesByIssuer.put(d$b.t(""), certificates);

        // A fresh map is needed here, because reusing the first one would mutate the inner map
        // already stored under the first key.
        certificates = new HashMap<String, X509Certificate>();
        c cInformCert = c.a();
        certificates.put(cInformCert.f(), cInformCert.e());
        certificatesByIssuer.put(d$b.t(""), certificates);
        return certificatesByIssuer;
    }

    /**
     * Returns a new map whose lists are copies of each inner key set, so callers can modify the
     * result without touching the cache. List order follows HashMap iteration and is not fixed.
     */
    public static Map<String, List<String>> listCertificateNames() {
        if (certificatesByIssuer.isEmpty()) {
            loadCertificates();
        }

        Map<String, List<String>> result = new HashMap<String, List<String>>();
        for (String issuer : certificatesByIssuer.keySet()) {
            List<String> issuerCertificates = new ArrayList<String>();
            for (String c : certificatesByIssuer.get(issuer).keySet()) {
                issuerCertificates.add(c);
            }
            result.put(issuer, issuerCertificates);
        }

        return result;
    }

    /**
     * Returns the cached inner map itself, not a copy, so a caller's changes reach later lookups.
     * An unknown key, or a key mapped to an empty map, throws IllegalArgumentException.
     */
    public static Map<String, X509Certificate> certificatesFor(String issuer) {

        if (certificatesByIssuer.isEmpty()) {
            loadCertificates();
        }
        Map<String, X509Certificate> certificates = certificatesByIssuer.get(issuer);
        if (certificates == null || certificates.isEmpty()) {
            // The message is assembled through three linked helpers. appendValue receives the
            // seeded StringBuilder and the issuer, appendSuffix receives that result, and toText
            // turns it into the final String.
            throw new IllegalArgumentException(toText(appendSuffix(appendValue(new StringBuilder(a$d.o("")), issuer), a$d.o(""))));
        }
        return certificates;
    }

    /**
     * Maps the outcome of checkValidity to one of three strings: one for an expired certificate,
     * one for a not-yet-valid one, and one when nothing is thrown. Any other throwable from the
     * linked call propagates unchanged.
     */
    public static String validityOf(X509Certificate certificate) {
        try {
            checkValidity(certificate);
        } catch (CertificateExpiredException e) {
            return a$d.o("");
        } catch (CertificateNotYetValidException e) {
            return a$d.o("");
        }
        return a$d.o("");
    }

    public static String currentName() {
        return b.a().j();
    }

    public static X509Certificate currentCertificate() {
        return b.a().e();
    }

    /**
     * Parses the subject name as an LDAP distinguished name and returns the value of the first RDN
     * for which matchesType succeeds. The initial default is returned when no RDN matches or the
     * name cannot be parsed.
     */
    public static String commonName() {
        String cnName = a$d.o("");
        String subject = subjectPrincipal(currentCertificate()).getName();
        try {
            LdapName ln = new LdapName(subject);
            // parseName returns a raw List, so each element arrives as Object and is cast to Rdn.
            // The break keeps the first match even if several RDNs qualify.
            for (Object entry : parseName(ln)) {
                Rdn rdn = (Rdn) entry;
                String type = rdnType(rdn);
                if (matchesType(a$d.o(""), type)) {
                    // rdnValue's call site returns Object, so this cast throws ClassCastException
                    // if the linked target yields anything other than a String.
                    cnName = (String) rdnValue(rdn);
                    break;
                }
            }
        }
        catch (InvalidNameException e) {
            // A malformed subject is logged with its exception, and the default is returned
            // instead of failing.
            LOG.warn(a$d.o(""), e);
            return cnName;
        }
        return cnName;
    }

    /**
     * Reads c.a() afresh on each call rather than from the cached map.
     */
    public static X509Certificate alternateCertificate() {
        return c.a().e();
    }

    public static String alternateName() {
        return c.a().f();
    }

    /**
     * Call site bootstrap: decodes the encoded reference with a key derived from the name
     * and binds the referenced static or virtual method.
     */
    private static Object bd(Object lookup, Object name, Object methodType, Object encoded) {
        try {
            // name and encoded may each be a char[] or a String. Anything else fails the cast and
            // ends as BootstrapMethodError.
            char[] chars = name instanceof char[] ? (char[]) name : ((String) name).toCharArray();
            // Each key word packs two name characters, with the odd-index one in the upper 16
            // bits. For example, chars[0] = 0x41 and chars[1] = 0x42 give key[0] = 0x00420041. A
            // name shorter than eight characters throws ArrayIndexOutOfBoundsException, which the
            // catch turns into BootstrapMethodError.
            int[] key = new int[]{(chars[1] << 16) | chars[0], (chars[3] << 16) | chars[2], (chars[5] << 16) | chars[4], (chars[7] << 16) | chars[6]};
            // When encoded is already a char[], the loop below overwrites that array itself; a
            // String yields a fresh copy.
            char[] encrypted = encoded instanceof char[] ? (char[]) encoded : ((String) encoded).toCharArray();
            int rounds = 48;
            // The four state words start at zero and are never reset between eight-character
            // blocks, so each block's key stream depends on every earlier block.
            int k0 = 0, k1 = 0, k2 = 0, k3 = 0;
            int length = encrypted.length;
            for (int i = 0; i < length; i++) {
                switch (i % 8) {
                    case 0:
                        // the key stream is refreshed every eight characters
                        if (i % 8 == 0) {
                            // Each of the 48 rounds feeds one word into its partner using shifts,
                            // the key word for j % 4 and the round number. Int addition wraps on
                            // overflow, as Java defines.
                            for (int j = 0; j <= rounds - 1; j++) {
                                k1 = k1 + (k0 + ((k0 << 6) ^ (k0 >> 8)) + (key[j % 4] + j));
                                k0 = k0 + (k1 + ((k1 << 6) ^ (k1 >> 8)) + (key[j % 4] + j));
                                k3 = k3 + (k2 + ((k2 << 6) ^ (k2 >> 8)) + (key[j % 4] + j));
                                k2 = k2 + (k3 + ((k3 << 6) ^ (k3 >> 8)) + (key[j % 4] + j));
                            }
                        }
                        // Casting to char keeps only the low 16 bits, so positions 0 and 4 use the
                        // upper half of k0 and odd positions use the lower halves of k1 and k3.
                        // For example, k0 = 0x12345678 gives 0x1234.
                        encrypted[i] = (char) (encrypted[i] ^ (k0 >> 16));
                        break;
                    case 1:
                        encrypted[i] = (char) (encrypted[i] ^ k1);
                        break;
                    case 2:
                        encrypted[i] = (char) (encrypted[i] ^ (k2 >> 16));
                        break;
                    case 3:
                        encrypted[i] = (char) (encrypted[i] ^ k3);
                        break;
                    case 4:
                        encrypted[i] = (char) (encrypted[i] ^ (k0 >> 16));
                        break;
                    case 5:
                        encrypted[i] = (char) (encrypted[i] ^ k1);
                        break;
                    case 6:
                        encrypted[i] = (char) (encrypted[i] ^ (k2 >> 16));
                        break;
                    case 7:
                        encrypted[i] = (char) (encrypted[i] ^ k3);
                        break;
                    default:
                        break;
                }
            }

            // layout: kind, owner length, owner, name length, name, descriptor
            Class<?> host = Class.forName(new String(encrypted, 2, encrypted[1]));
            MethodHandle mh = null;
            // A first character of 184 selects a static lookup. Any other value selects a virtual
            // one, whose handle takes the receiver as an extra leading parameter.
            switch (encrypted[0]) {
                case 184: {
                    // The descriptor is resolved with this class's loader, so every type it names
                    // must be visible to that loader.
                    mh = ((MethodHandles.Lookup) lookup).findStatic(host,
                            new String(encrypted, 2 + 1 + encrypted[1], encrypted[2 + encrypted[1]]),
                            MethodType.fromMethodDescriptorString(
                                    new String(encrypted,
                                            2 + 1 + encrypted[1] + encrypted[2 + encrypted[1]],
                                            encrypted.length - (2 + 1 + encrypted[1] + encrypted[2 + encrypted[1]])),
                                    CertificateHelper.class.getClassLoader()));
                    break;
                }
                default: {
                    mh = ((MethodHandles.Lookup) lookup).findVirtual(host,
                            new String(encrypted, 2 + 1 + encrypted[1], encrypted[2 + encrypted[1]]),
                            MethodType.fromMethodDescriptorString(
                                    new String(encrypted,
                                            2 + 1 + encrypted[1] + encrypted[2 + encrypted[1]],
                                            encrypted.length - (2 + 1 + encrypted[1] + encrypted[2 + encrypted[1]])),
                                    CertificateHelper.class.getClassLoader()));
                }
            }
            // asType adapts the found handle to the requested call-site type and throws
            // WrongMethodTypeException if no conversion exists. The ConstantCallSite keeps that
            // target permanently.
            return new ConstantCallSite(mh.asType((MethodType) methodType));
        } catch (final Exception e) {
            // Every failure becomes a BootstrapMethodError, and the original exception is not
            // attached as its cause.
            throw new BootstrapMethodError();
        }
    }

    /**
     * Holds one link outcome, a value or the LinkageError that prevented it; each caller here
     * passes null for one of the two.
     */
    private static final class Linkage {
        /**
         * Ten slots, indexed by the helpers below; an empty slot means the link has not yet been
         * attempted.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(10);
        final Object value; final LinkageError error;
        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
        static Linkage keep(int idx, Object value, LinkageError error) {
            // compareAndSet stores only into an empty slot, so when threads race the first stored
            // outcome wins and each caller reads back that same cell.
            cells.compareAndSet(idx, null, new Linkage(value, error));
            return cells.get(idx);
        }
        /**
         * A stored error is rethrown on every later call, so a failed link fails the same way each
         * time instead of retrying.
         */
        Object get() { if (error != null) { throw error; } return value; }
        static Object site(MethodHandle bsm, Object... args) {
            try {
                Object cs = bsm.invokeWithArguments(args);
                if (!(cs instanceof CallSite)) { throw new ClassCastException(); }
                // args are lookup, name, type and encoded data; rejecting a target whose type
                // differs from args[2] keeps the later invokeExact calls consistent.
                if (!((CallSite)cs).getTarget().type().equals(args[2])) { throw new WrongMethodTypeException(); }
                return cs;
            } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }
        static Object constant(MethodHandle bsm, Object... args) {
            try {
                // Requires a Lookup first parameter and at least two parameters, then passes the
                // result through identity for the class in args[2], which casts it to that class.
                if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)args[2]).invoke(bsm.invokeWithArguments(args));
            } catch (Error e) { throw e; } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }
        static LinkageError failure(ReflectiveOperationException e) {
            // A LinkageError cause is returned as is. Otherwise the exception type picks the
            // matching error, for example NoSuchMethodException becomes NoSuchMethodError, and
            // IncompatibleClassChangeError covers other kinds.
            if (e.getCause() instanceof LinkageError) { return (LinkageError)e.getCause(); }
            LinkageError error = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) { error = new IllegalAccessError(e.getMessage()); }
            if (e instanceof NoSuchMethodException) { error = new NoSuchMethodError(e.getMessage()); }
            if (e instanceof NoSuchFieldException) { error = new NoSuchFieldError(e.getMessage()); }
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T)t; }
    }

    /**
     * Reads slot 0, links on first use, then calls invokeExact on the cached target. invokeExact
     * needs the static argument and return types to equal the call-site type exactly, here
     * (Object)String, so the cast must match it.
     */
    private static String toText(Object target) {
        Linkage cell = Linkage.cells.get(0);
        if (cell == null) {
            try {
                // These four arguments reach the bootstrap handle as its four Object parameters.
                cell = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(0, null, error);
            }
        }
        try {
            return (java.lang.String) ((CallSite) cell.get()).getTarget().invokeExact(target);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }

    /**
     * The handle goes into slot 1 and is shared by every other slot's linking. A reflective
     * failure is converted by failure, so it is stored and rethrown like any other link error.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage cell = Linkage.cells.get(1);
        if (cell == null) {
            try {
                cell = Linkage.keep(1, MethodHandles.lookup().findStatic(CertificateHelper.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                cell = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError error) {
                cell = Linkage.keep(1, null, error);
            }
        }
        return ((MethodHandle)cell.get());
    }

    private static MethodType bootstrapType() {
        // The type (Object, Object, Object, Object)Object matches the four arguments that site
        // passes to the bootstrap handle.
        java.lang.Class<?>[] paramTypes = new java.lang.Class<?>[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, paramTypes);
    }

    private static MethodType objectToStringType() {
        java.lang.Class<?>[] paramTypes = new java.lang.Class<?>[]{Object.class};
        return MethodType.methodType(String.class, paramTypes);
    }

    /**
     * Shares the (Object, Object)StringBuilder type with appendValue but uses slot 2, so it has
     * its own call site.
     */
    private static java.lang.StringBuilder appendSuffix(Object arg0, Object target) {
        Linkage cell = Linkage.cells.get(2);
        if (cell == null) {
            try {
                cell = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBuilderType(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(2, null, error);
            }
        }
        try {
            return (java.lang.StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(arg0, target);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodType twoObjectsToBuilderType() {
        java.lang.Class<?>[] paramTypes = new java.lang.Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, paramTypes);
    }

    private static java.lang.StringBuilder appendValue(Object arg0, Object target) {
        Linkage cell = Linkage.cells.get(3);
        if (cell == null) {
            try {
                cell = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectsToBuilderType(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(3, null, error);
            }
        }
        try {
            return (java.lang.StringBuilder) ((CallSite) cell.get()).getTarget().invokeExact(arg0, target);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }

    /**
     * A CertificateExpiredException or CertificateNotYetValidException from the target is rethrown
     * unchanged through pass. That is why both are declared here, so validityOf can catch them.
     */
    private static void checkValidity(Object target) throws CertificateExpiredException, CertificateNotYetValidException {
        Linkage cell = Linkage.cells.get(4);
        if (cell == null) {
            try {
                cell = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", validityType(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(4, null, error);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(target);
            return;
        } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodType validityType() {
        java.lang.Class<?>[] paramTypes = new java.lang.Class<?>[]{Object.class};
        return MethodType.methodType(void.class, paramTypes);
    }

    /**
     * Linked as (Object)Principal in slot 5; commonName calls getName on the result.
     */
    private static java.security.Principal subjectPrincipal(Object target) {
        Linkage cell = Linkage.cells.get(5);
        if (cell == null) {
            try {
                cell = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", principalType(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(5, null, error);
            }
        }
        try {
            return (java.security.Principal) ((CallSite) cell.get()).getTarget().invokeExact(target);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodType principalType() {
        java.lang.Class<?>[] paramTypes = new java.lang.Class<?>[]{Object.class};
        return MethodType.methodType(Principal.class, paramTypes);
    }

    /**
     * Typed with the raw List, so elements reach commonName as Object.
     */
    private static java.util.List parseName(Object target) {
        Linkage cell = Linkage.cells.get(6);
        if (cell == null) {
            try {
                cell = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", listType(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(6, null, error);
            }
        }
        try {
            return (java.util.List) ((CallSite) cell.get()).getTarget().invokeExact(target);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodType listType() {
        java.lang.Class<?>[] paramTypes = new java.lang.Class<?>[]{Object.class};
        return MethodType.methodType(List.class, paramTypes);
    }

    /**
     * Shares objectToStringType with toText but has its own slot 7 and call site.
     */
    private static java.lang.String rdnType(Object target) {
        Linkage cell = Linkage.cells.get(7);
        if (cell == null) {
            try {
                cell = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(7, null, error);
            }
        }
        try {
            return (java.lang.String) ((CallSite) cell.get()).getTarget().invokeExact(target);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }

    /**
     * The (boolean) cast is required for invokeExact to match (Object, Object)boolean exactly.
     */
    private static boolean matchesType(Object arg0, Object target) {
        Linkage cell = Linkage.cells.get(8);
        if (cell == null) {
            try {
                cell = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", matchType(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(8, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(arg0, target);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodType matchType() {
        java.lang.Class<?>[] paramTypes = new java.lang.Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(boolean.class, paramTypes);
    }

    /**
     * Linked as (Object)Object in slot 9, so the caller must cast the value it receives.
     */
    private static java.lang.Object rdnValue(Object target) {
        Linkage cell = Linkage.cells.get(9);
        if (cell == null) {
            try {
                cell = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectType(),
                        ""), null);
            } catch (LinkageError error) {
                cell = Linkage.keep(9, null, error);
            }
        }
        try {
            return (java.lang.Object) ((CallSite) cell.get()).getTarget().invokeExact(target);
        } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodType objectType() {
        java.lang.Class<?>[] paramTypes = new java.lang.Class<?>[]{Object.class};
        return MethodType.methodType(Object.class, paramTypes);
    }

}
