/*
 * Copies listed settings from an old properties file into the updater's properties file and saves
 * it. migrate gets its two base directories, and a description of the saved file, from helpers
 * that each link a call site on first use through bootstrap. bootstrap decodes a packed payload
 * into a class, method name and descriptor. Linkage keeps one cached result or error per slot in a
 * shared atomic array, so later calls reuse the first outcome, success or failure.
 */
package es.zensavia.transport.updater.installer.app;

import java.io.File;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Copies the known updater settings from the old properties file into the new one, keeping their values.
public class ConfigMigrator {

    private static final Logger LOG = LoggerFactory.getLogger(ConfigMigrator.class);

    // keys copied unchanged from the old config into the new one
    private static final String[] KEYS = {
            a$d.x(""),
            a$d.x(""),
            a$d.x(""),
            a$d.x(""),
            a$d.x(""),
            a$d.x(""),
            a$d.x(""),
            a$d.x(""),
            a$d.x(""),
            a$d.x(""),
            a$d.x(""),
            a$d.x(""),
            a$d.x(""),
    };

    // migrates the old config; a config failure is logged and rethrown as h
    public void migrate() {
        // Only ConfigurationException is caught here; failures from the linked helpers leave
        // migrate unchanged, because Linkage.pass rethrows them as they are.
        try {
            c source = source();
            LOG.debug(a$d.x(""));

            File externalFilesDir = primaryDir(source);
            File oldConfigDir = new File(externalFilesDir, a$d.x(""));
            File oldFile = new File(oldConfigDir, a$d.x(""));
            // Building a PropertiesConfiguration from a File loads that file when it exists, and a
            // load failure surfaces as ConfigurationException.
            PropertiesConfiguration oldConfig = new PropertiesConfiguration(oldFile);

            File filesDir = secondaryDir(source);
            File configDir = new File(filesDir, a$d.x(""));
            File updaterFile = new File(configDir, a$d.x(""));

            // The updater file is loaded before copying, so its values for keys missing from the
            // old file survive the save.
            PropertiesConfiguration newConfig = new PropertiesConfiguration(updaterFile);

            // copy each key's value across if the old file has it
            for (String oldKey : KEYS) {
                // Keys absent from the old file are skipped and the new file keeps its own value
                // for them; keys that are present overwrite it.
                if (oldConfig.containsKey(oldKey)) {
                    Object value = oldConfig.getProperty(oldKey);
                    newConfig.setProperty(oldKey, value);
                }
            }

            // persist the migrated properties to the updater file
            newConfig.save();

            // describe links on its first call like the other helpers, and an error from it is not
            // caught by this method.
            LOG.debug(a$d.x(""), describe(updaterFile));
        } catch (ConfigurationException e) {
            LOG.error(a$d.x(""), e);
            throw new h(a$d.x(""), e);
        }
    }

    /**
     * Decodes payload with a keystream derived from desc, reads a class, a method name and a
     * descriptor from the result, and returns a constant call site for that method adapted to
     * type; lookup must be a MethodHandles.Lookup.
     */
    private static Object bootstrap(Object lookup, Object desc, Object type, Object payload) {
        try {
            int x0 = 0, x1 = 0, x2 = 0, x3 = 0;
            int[] keys = new int[4];
            // the key may arrive as a char[] or a String; its first eight chars form four ints
            char[] kc;
            // A failed cast falls through to the String form; a desc of any other type fails that
            // cast too and ends in BootstrapMethodError.
            try {
                kc = (char[]) desc;
            } catch (Exception e) {
                kc = ((String) desc).toCharArray();
            }
            // Each int packs two chars with the odd-indexed one in the high half: kc[0]=0x0041 and
            // kc[1]=0x0042 give 0x00420041. A key shorter than eight chars throws and ends in
            // BootstrapMethodError.
            keys[0] = kc[1] << 16 | kc[0];
            keys[1] = kc[3] << 16 | kc[2];
            keys[2] = kc[5] << 16 | kc[4];
            keys[3] = kc[7] << 16 | kc[6];

            // the payload may also arrive as a char[] or a String; it is decoded in place
            char[] cs;
            try {
                cs = (char[]) payload;
            } catch (Exception e) {
                cs = ((String) payload).toCharArray();
            }
            // When payload is a char[], that same array is overwritten with the decoded chars.
            int m = cs.length;
            for (int j = 0; j < m; j++) {
                // The state words are never reset, so each block depends on every earlier round
                // and decoding must run in order from index 0.
                if (j % 8 == 0) {
                    // stir the four state words before every block of eight chars
                    for (int r = 0; r <= 47; r++) {
                        x1 += x0 + (x0 << 6 ^ x0 >> 8) + (keys[r % 4] + r);
                        x0 += x1 + (x1 << 6 ^ x1 >> 8) + (keys[r % 4] + r);
                        x3 += x2 + (x2 << 6 ^ x2 >> 8) + (keys[r % 4] + r);
                        x2 += x3 + (x3 << 6 ^ x3 >> 8) + (keys[r % 4] + r);
                    }
                }
                // Positions 0, 4, 2 and 6 use the high 16 bits of x0 or x2; odd positions use x1
                // or x3, whose low 16 bits survive the char cast.
                switch (j % 8) {
                case 0:
                    cs[j] = (char) (cs[j] ^ x0 >> 16);
                    break;
                case 1:
                    cs[j] = (char) (cs[j] ^ x1);
                    break;
                case 2:
                    cs[j] = (char) (cs[j] ^ x2 >> 16);
                    break;
                case 3:
                    cs[j] = (char) (cs[j] ^ x3);
                    break;
                case 4:
                    cs[j] = (char) (cs[j] ^ x0 >> 16);
                    break;
                case 5:
                    cs[j] = (char) (cs[j] ^ x1);
                    break;
                case 6:
                    cs[j] = (char) (cs[j] ^ x2 >> 16);
                    break;
                case 7:
                    cs[j] = (char) (cs[j] ^ x3);
                    break;
                default:
                    break;
                }
            }

            // decoded layout: opcode, class name length, class name, method name length, method name, descriptor
            Class<?> clazz = Class.forName(new String(cs, 2, cs[1]));

            MethodHandle handle;
            // With cs[1]=5 the class name is cs[2..6] and cs[7] holds the method name length; with
            // cs[7]=3 the name is cs[8..10] and the descriptor runs from index 11 to the end. A
            // cs[0] of 184 selects findStatic and any other value selects findVirtual.
            switch (cs[0]) {
            case 184:
                handle = ((MethodHandles.Lookup) lookup).findStatic(clazz, new String(cs, cs[1] + 3, cs[cs[1] + 2]),
                        MethodType.fromMethodDescriptorString(new String(cs, cs[1] + cs[cs[1] + 2] + 3,
                                cs.length - (cs[1] + cs[cs[1] + 2] + 3)), ConfigMigrator.class.getClassLoader()));
                break;
            default:
                handle = ((MethodHandles.Lookup) lookup).findVirtual(clazz, new String(cs, cs[1] + 3, cs[cs[1] + 2]),
                        MethodType.fromMethodDescriptorString(new String(cs, cs[1] + cs[cs[1] + 2] + 3,
                                cs.length - (cs[1] + cs[cs[1] + 2] + 3)), ConfigMigrator.class.getClassLoader()));
                break;
            }

            // asType adapts the handle to the requested call type; if it cannot, the exception is
            // caught below.
            return new java.lang.invoke.ConstantCallSite(handle.asType((MethodType) type));
        } catch (Exception e) {
            // This error is thrown without the caught exception as its cause.
            throw new BootstrapMethodError();
        }
    }

    // ---- typed slot linkage (first use binds a call site, later calls reuse it) ----
    private static final class Linkage {
        /**
         * Slots: 0 source, 1 the bootstrap handle, 2 primaryDir, 3 secondaryDir, 4 describe.
         */
        static final java.util.concurrent.atomic.AtomicReferenceArray<Linkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(5);
        final Object value; final LinkageError error;
        Linkage(Object v, LinkageError e) { value = v; error = e; }
        /**
         * compareAndSet from null lets only the first stored Linkage stand; a caller that loses
         * the race gets the winner back from cells.get.
         */
        static Linkage keep(int id, Object v, LinkageError e) { cells.compareAndSet(id, null, new Linkage(v, e)); return cells.get(id); }
        /**
         * A cached error is rethrown on every later call, so a failed link is never retried.
         */
        Object get() { if (error != null) throw error; return value; }
        static Object site(MethodHandle boot, Object... pl) {
            // pl is lookup, name, type, payload; the result must be a CallSite whose target type
            // equals pl[2] exactly, or linking fails.
            try { Object r = boot.invokeWithArguments(pl); if (!(r instanceof java.lang.invoke.CallSite)) throw new ClassCastException(); if (!((java.lang.invoke.CallSite) r).getTarget().type().equals(pl[2])) throw new WrongMethodTypeException(); return r; }
            catch (Error e) { throw e; }
            catch (Throwable t) { throw new BootstrapMethodError(t); } }
        static Object constant(MethodHandle boot, Object... pl) {
            try {
                // Requires a bootstrap whose first parameter is a Lookup and that takes at least
                // two parameters; pl[2] is the Class the result is passed through as.
                if (boot.type().parameterCount() < 2 || boot.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) pl[2]).invoke(boot.invokeWithArguments(pl));
            }
            catch (Error e) { throw e; }
            catch (Throwable t) { throw new BootstrapMethodError(t); } }
        /**
         * Maps each reflective failure to the matching LinkageError subtype, with
         * IncompatibleClassChangeError for any other kind.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            // preserve the original linkage error when it is the cause
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError le;
            if (e instanceof IllegalAccessException) le = new IllegalAccessError(e.getMessage());
            else if (e instanceof NoSuchMethodException) le = new NoSuchMethodError(e.getMessage());
            else if (e instanceof NoSuchFieldException) le = new NoSuchFieldError(e.getMessage());
            else le = new IncompatibleClassChangeError(e.getMessage());
            // The cause is the inner exception if there is one, else the reflective exception
            // itself.
            le.initCause(e.getCause() == null ? e : e.getCause());
            return le; }
        /**
         * The unchecked cast to T is erased, so any Throwable, checked ones included, is rethrown
         * unwrapped; the return type only lets callers write throw.
         */
        @SuppressWarnings("unchecked") static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T) t; }
    }
    private static MethodType bootstrapType() { return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class); }
    /**
     * Slot 1 caches a handle to a static method of this class with bootstrapType's four-Object
     * signature; a lookup failure is cached as a LinkageError.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linkage = Linkage.cells.get(1);
        if (linkage != null) return (MethodHandle) linkage.get();
        try {
            return (MethodHandle) Linkage.keep(1, MethodHandles.lookup().findStatic(ConfigMigrator.class, "", bootstrapType()), null).get();
        } catch (ReflectiveOperationException e) {
            return (MethodHandle) Linkage.keep(1, null, Linkage.failure(e)).get();
        } catch (LinkageError e) {
            return (MethodHandle) Linkage.keep(1, null, e).get();
        }
    }
    private static MethodType m0T() { return MethodType.methodType(c.class); }
    /**
     * On first call the site is linked with type c(), and a link error is cached in slot 0;
     * invokeExact then needs the (c) cast to match that type exactly.
     */
    private static c source() { Linkage l = Linkage.cells.get(0); if (l == null) { try { l = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", m0T(), ""), null); } catch (LinkageError e) { l = Linkage.keep(0, null, e); } } try { return (c) ((java.lang.invoke.CallSite) l.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); } }
    private static MethodType m1T() { return MethodType.methodType(File.class, Object.class); }
    /**
     * Shares m1T with secondaryDir but has its own slot, so each links its own call site; the
     * (Object) cast keeps invokeExact's argument type equal to m1T.
     */
    private static File primaryDir(Object p0) { Linkage l = Linkage.cells.get(2); if (l == null) { try { l = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", m1T(), ""), null); } catch (LinkageError e) { l = Linkage.keep(2, null, e); } } try { return (File) ((java.lang.invoke.CallSite) l.get()).getTarget().invokeExact((Object) p0); } catch (Throwable t) { throw Linkage.pass(t); } }
    private static File secondaryDir(Object p0) { Linkage l = Linkage.cells.get(3); if (l == null) { try { l = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", m1T(), ""), null); } catch (LinkageError e) { l = Linkage.keep(3, null, e); } } try { return (File) ((java.lang.invoke.CallSite) l.get()).getTarget().invokeExact((Object) p0); } catch (Throwable t) { throw Linkage.pass(t); } }
    private static MethodType mZT() { return MethodType.methodType(String.class, Object.class); }
    /**
     * Linked in slot 4 with type String(Object), in the same way as primaryDir.
     */
    private static String describe(Object p0) { Linkage l = Linkage.cells.get(4); if (l == null) { try { l = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", mZT(), ""), null); } catch (LinkageError e) { l = Linkage.keep(4, null, e); } } try { return (String) ((java.lang.invoke.CallSite) l.get()).getTarget().invokeExact((Object) p0); } catch (Throwable t) { throw Linkage.pass(t); } }
}
