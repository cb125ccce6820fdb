/*
 * Reads an XML metadata file, picks a case from one of its fields, finds the matching entry in the
 * store field, hands the entry's bytes to the retentionplan receiver when a check on the retention
 * value holds, and then calls follow-up operations on the store. The store, receiver, lookup and
 * check calls go through small static methods. Each of them links a CallSite on first use and
 * caches it, or the LinkageError linking raised, in its own slot of Linkage.cells. Linking runs
 * bootstrap, which rebuilds a class name, method name and descriptor from its data argument and
 * looks the method up through the caller's Lookup. The constructor fills store and retentionplan,
 * and a(File, String) then uses both on every call.
 */
package es.zensavia.transport.a.a.a.a;

import com.duprasville.guava.probably.CuckooFilter;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.dom4j.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementación de b que procesa los metadatos de los ficheros recibidos.
 */
public class TransportFileProcessor implements b {

    /**
     * Logger de la clase.
     */
    private static final Logger logger = LoggerFactory.getLogger(TransportFileProcessor.class);
    /**
     * Almacén en el que se buscan los ficheros.
     */
    private es.zensavia.transport.m store;
    /**
     * Receptor de los datos de los ficheros procesados.
     */
    private es.zensavia.transport.a.b retentionplan;

    /**
     * Constructor por defecto.
     */
    public TransportFileProcessor() {
        super();
        // createSource runs first and its result is the argument to createStore. A LinkageError
        // from either link leaves the constructor, and because the failure stays cached in its
        // slot, later instances fail the same way.
        this.store = createStore(createSource());
        // The retentionplan receiver is the first argument of every saveData call and of
        // matchesFourth in a(File, String). The one exception is the 32 branch of case 7, which
        // takes its receiver from createHelperAgain.
        this.retentionplan = createHelper();
    }

    @Override
    public final void a(byte[] in, String filename) {
    }

    /**
     * Parses in as XML, reads three nodes into realname, retention and aux, and turns aux into a
     * case number through normalize, findK, kindOf and the d$1.a table. Cases 1 to 7 look up an
     * entry by filename or by a key from the metadata. The outer catch replaces any Exception,
     * including the IllegalStateExceptions thrown inside the cases, with a new
     * IllegalStateException whose message is built from the caught one. Errors are not caught
     * here.
     */
    @Override
    public final void a(File in, String filename) {
        try {
            logger.debug(f$j.D(""), filename);
            // es.zensavia.transport.util.j.a turns the File into a dom4j Document, and any
            // Exception it throws reaches the outer catch.
            Document xmlMetadata = es.zensavia.transport.util.j.a(in);
            // dom4j's selectSingleNode returns null when nothing matches, so a missing node makes
            // getText throw NullPointerException, which the outer catch turns into
            // IllegalStateException. All three nodes are read before any branch runs, so every
            // file must have them.
            String realname = xmlMetadata.selectSingleNode(f$j.D("")).getText();
            String retention = xmlMetadata.selectSingleNode(f$j.D("")).getText();
            // Only aux picks the case below. realname and retention feed the checks inside the
            // cases.
            String aux = xmlMetadata.selectSingleNode(f$j.D("")).getText();

            logger.debug(f$j.D(""), realname, retention, aux);

            // d$1.a traduce el valor de k obtenido a partir de aux al número de caso.
            switch (d$1.a[kindOf(findK(normalize(aux)))]) {
                // The int from kindOf indexes d$1.a, so an index outside that array throws before
                // any case runs. Case numbers other than 1 to 9 fall to default.
                case 1:
                case 2:
                case 3:
                // Cases 1 to 4 find the entry by filename. saveData gets tmp.b() only when
                // matches(f.a, retention) is true, but applyFlag gets tmp.a() either way.
                case 4: {
                    // Buscamos el fichero en el store
                    es.zensavia.transport.h.f tmp = findFile(store, filename);
                    // A null entry is logged and turned into an exception here, before the store
                    // is touched, and the outer catch then rewraps it.
                    if (tmp == null) {
                        logger.warn(f$j.D(""), filename);
                        throw new IllegalStateException(format(f$j.D(""), new Object[]{filename}));
                    }
                    if (matches(f.a, retention)) {
                        saveData(retentionplan, tmp.b());
                    }
                    // applyFlag runs after the optional save, so the store call always comes after
                    // the bytes have been handed over.
                    applyFlag(store, tmp.a());
                    break;
                }

                // Cases 5 and 6 take the same steps as cases 1 to 4 through their own slots, 12 to
                // 16, and they also log aux before the save.
                case 5:
                case 6: {
                    // Buscamos el fichero en el store
                    es.zensavia.transport.h.f tmp = findFileByName(store, filename);
                    if (tmp == null) {
                        logger.warn(f$j.D(""), filename);
                        throw new IllegalStateException(formatWarning(f$j.D(""), new Object[]{filename}));
                    }
                    if (matchesFlag(f.a, retention)) {
                        logger.debug(f$j.D(""), aux);
                        saveDataRaw(retentionplan, tmp.b());
                    }
                    applyFlagRaw(store, tmp.a());
                    break;
                }

                // Case 7 reads a fourth node as key and looks the entry up by key and
                // normalizeName(k.aT), not by filename. Here filename only appears in the log and
                // exception text.
                case 7: {
                    String key = xmlMetadata.selectSingleNode(f$j.D("")).getText();
                    es.zensavia.transport.h.f tmp = findFileWithClass(store, key, normalizeName(es.zensavia.transport.k.aT));
                    // With no entry, the case only warns when matchesNamed(f.d, realname) and
                    // hasFlag(f.a, retention) both hold. Because && short-circuits, hasFlag is
                    // never evaluated when the first check fails.
                    if (tmp == null && matchesNamed(f.d, realname) && hasFlag(f.a, retention)) {
                        // No hay fichero previo: sólo se avisa.
                        logger.warn(f$j.D(""));
                        // A failure while building or sending the notice is logged and swallowed.
                        // The method then returns normally, and no store operation runs on this
                        // path.
                        try {
                            sendNotice(createI(createSourceAgain()), f$j.D(""));
                        } catch (Throwable ex) {
                            logger.error(f$j.D(""), ex);
                        }
                    } else if (tmp == null) {
                        // With no entry and without both conditions, this is the same failure as
                        // in cases 1 to 6.
                        logger.warn(f$j.D(""), filename);
                        throw new IllegalStateException(formatError(f$j.D(""), new Object[]{filename}));
                    } else {

                        // matchesDirect(f.b, retention) picks one of two tables keyed by tmp.d().
                        // A d() value that the chosen table does not list does nothing, and the
                        // case ends with no store change.
                        if (matchesDirect(f.b, retention)) {
                            // For 32 on this side, only the entry's own flag call runs, and
                            // nothing goes to retentionplan.
                            if (tmp.d() == 32) {
                                applyFlagDirect(store, tmp.a());
                            } else if (tmp.d() == 1024) {
                                // For 1024, applyRange gets tmp.a() and the constant 256, and its
                                // boolean result is ignored.
                                applyRange(store, tmp.a(), 256);
                            } else if (tmp.d() == 512) {
                                // For 512, applyRangeAgain gets the same 256, and then a second
                                // lookup by key with normalizeAlt(k.aW) replaces tmp.
                                applyRangeAgain(store, tmp.a(), 256);

                                // tmp now refers to the second entry. If this lookup returns null,
                                // tmp.a() on the next line throws NullPointerException, and the
                                // outer catch rewraps it.
                                tmp = findFileWithClassAlt(store, key, normalizeAlt(es.zensavia.transport.k.aW));
                                applyFlagThird(store, tmp.a());
                            }
                        } else {
                            // When matchesDirect is false, the table covers 32, 128, 64, 1024 and
                            // 512.
                            if (tmp.d() == 32) {
                                // For 32, applyRangeThird gets 128 instead of the 256 used above.
                                // The bytes then go to the receiver from createHelperAgain (slot
                                // 34), not to retentionplan.
                                applyRangeThird(store, tmp.a(), 128);

                                logger.debug(f$j.D(""));
                                saveDataThird(createHelperAgain(), tmp.b());
                            } else if (tmp.d() == 128) {
                                // For 128, tmp's bytes go to retentionplan with no check, and then
                                // tmp is flagged.
                                saveDataFourth(retentionplan, tmp.b());
                                applyFlagFifth(store, tmp.a());
                            } else if (tmp.d() == 64) {
                                // For 64, both branches flag tmp and also the k.aW entry found by
                                // key. matchesThird(f.c_2, realname) only chooses whose bytes
                                // reach retentionplan: prev's when it is true, tmp's when it is
                                // false.
                                if (matchesThird(f.c_2, realname)) {
                                    // tmp is flagged before prev is looked up, so if prev is
                                    // missing the exception comes after this store change has
                                    // already run.
                                    applyFlagSixth(store, tmp.a());

                                    es.zensavia.transport.h.f prev = findFileWithClassThird(store, key, normalizeThird(es.zensavia.transport.k.aW));
                                    if (prev == null) {
                                        logger.warn(f$j.D(""), key);
                                        throw new IllegalStateException(formatThird(f$j.D(""), new Object[]{key}));
                                    }

                                    // Only prev's bytes are saved on this branch; tmp's are not.
                                    saveDataFifth(retentionplan, prev.b());
                                    applyFlagSeventh(store, prev.a());
                                } else {
                                    // tmp's bytes are saved and tmp is flagged before prev is
                                    // looked up, so both steps have already run if the check below
                                    // throws.
                                    saveDataSixth(retentionplan, tmp.b());
                                    applyFlagEighth(store, tmp.a());

                                    es.zensavia.transport.h.f prev = findFileWithClassFourth(store, key, normalizeFourth(es.zensavia.transport.k.aW));
                                    if (prev == null) {
                                        logger.warn(f$j.D(""), key);
                                        throw new IllegalStateException(formatFourth(f$j.D(""), new Object[]{key}));
                                    }
                                    // On this branch, prev gets only a flag call.
                                    applyFlagNinth(store, prev.a());
                                }
                            } else if (tmp.d() == 1024) {
                                // For 1024 on this side, tmp's bytes are saved and tmp is flagged,
                                // whereas the matchesDirect side runs applyRange instead.
                                saveDataSeventh(retentionplan, tmp.b());
                                applyFlagTenth(store, tmp.a());
                            } else if (tmp.d() == 512) {
                                // For 512, the k.aW entry must exist. It is checked before any
                                // store change, so a missing entry leaves the store untouched.
                                es.zensavia.transport.h.f prev = findFileWithClassFifth(store, key, normalizeFifth(es.zensavia.transport.k.aW));
                                if (prev == null) {
                                    logger.warn(f$j.D(""), key);
                                    throw new IllegalStateException(formatFifth(f$j.D(""), new Object[]{key}));
                                }

                                // Se quitan del filtro del fichero actual los elementos del fichero previo.
                                final CuckooFilter otherFilter = toFilter(prev.b());
                                // Each filter is built from its own entry's bytes, otherFilter
                                // through slot 55 and current through slot 56.
                                final CuckooFilter current = toFilterAgain(tmp.b());
                                // removeAll changes only current; otherFilter is only read.
                                current.removeAll(otherFilter);
                                // Here the reduced filter, not raw bytes, is passed with
                                // retentionplan, and the boolean result is ignored.
                                matchesFourth(retentionplan, current);
                                // The current entry is flagged before the previous one.
                                applyFlagEleventh(store, tmp.a());

                                applyFlagTwelve(store, prev.a());
                            }
                        }
                    }
                    break;
                }

                // Cases 8 and 9 make no store call. They send a notice only when matchesFifth(f.a,
                // retention) holds, and a failed notice is logged, not thrown.
                case 8:
                case 9: {
                    if (matchesFifth(f.a, retention)) {
                        logger.warn(f$j.D(""), aux);
                        try {
                            sendNoticeAgain(createIAgain(createSourceThird()), f$j.D(""));
                        } catch (Throwable ex) {
                            logger.error(f$j.D(""), ex);
                        }
                    }
                    break;
                }

                default: {
                    // Any other case number is only logged with aux, and the method returns
                    // without error.
                    logger.debug(f$j.D(""), aux);
                    break;
                }
            }
        } catch (Exception ex) {
            // Every Exception from the try block ends here. That includes the
            // IllegalStateExceptions thrown above and anything Linkage.pass rethrows that is an
            // Exception. Errors, such as a cached LinkageError, pass straight through.
            logger.error(f$j.D(""), filename, ex);
            // The message is a fixed prefix followed by toStringAlt(ex), joined through appendText
            // and converted by toStringOf.
            throw new IllegalStateException(toStringOf(appendText(new StringBuilder(f$j.D("")), toStringAlt(ex))));
        }
    }

    /**
     * Links one call site in four steps: derive four seed words from key, unscramble data with a
     * keystream made from those seeds, read a class name, method name and descriptor from the
     * result, and look the method up through lookup. The handle is adapted with asType to type and
     * wrapped in a ConstantCallSite.
     */
    private static Object bootstrap(final Object lookup, final Object key, final Object type, final Object data) {
        // The loop makes only one try. attempted is set before the work, so the continue in the
        // catch ends the loop, and any Exception becomes a BootstrapMethodError with no cause.
        boolean attempted = false;
        while (!attempted) {
            MethodHandle handle;
            try {
                attempted = true;
                // a1, a2, b1 and b2 start at zero on every call, so the same key and data always
                // give the same output.
                int a1 = 0, a2 = 0, b1 = 0, b2 = 0;
                int[] seed = new int[4];

                // Only the first eight chars of key are read. A shorter key makes an index below
                // throw, and the catch turns that into BootstrapMethodError.
                char[] keyChars = key instanceof String ? ((String) key).toCharArray() : (char[]) key;
                // Each seed word packs two chars, with the odd-indexed char in the high 16 bits.
                // For example, 'A' (0x41) at index 0 and 'B' (0x42) at index 1 give 0x00420041.
                seed[0] = keyChars[1] << 16 | keyChars[0];
                seed[1] = keyChars[3] << 16 | keyChars[2];
                seed[2] = keyChars[5] << 16 | keyChars[4];
                seed[3] = keyChars[7] << 16 | keyChars[6];

                // Descifra el nombre de la clase, el del método y su descriptor.
                char[] d1 = data instanceof String ? ((String) data).toCharArray() : (char[]) data;
                // When data is a String, toCharArray gives a copy to work on. When it is a char[],
                // that array itself is overwritten in place.
                for (int i = 0, len = d1.length; i < len; i++) {
                    // The four state words are stirred again at the start of every block of eight
                    // chars, so char 8 uses a different keystream from char 0.
                    if (i % 8 == 0) {
                        // Each stir runs 48 rounds, j from 0 to 47, adding seed word j % 4 plus j.
                        // int overflow wraps, and the mixing relies on that wraparound.
                        for (int j = 0; j <= 47; j++) {
                            a2 += a1 + (a1 << 6 ^ a1 >> 8) + (seed[j % 4] + j);
                            a1 += a2 + (a2 << 6 ^ a2 >> 8) + (seed[j % 4] + j);
                            b2 += b1 + (b1 << 6 ^ b1 >> 8) + (seed[j % 4] + j);
                            b1 += b2 + (b2 << 6 ^ b2 >> 8) + (seed[j % 4] + j);
                        }
                    }
                    // Within a block, positions 0 and 4 use bits 16 to 31 of a1, positions 1 and 5
                    // the low 16 bits of a2, positions 2 and 6 bits 16 to 31 of b1, and positions
                    // 3 and 7 the low 16 bits of b2. The cast to char keeps only 16 bits of each
                    // XOR.
                    switch (i % 8) {
                        case 0:
                            d1[i] = (char) (a1 >> 16 ^ d1[i]);
                            break;
                        case 1:
                            d1[i] = (char) (a2 ^ d1[i]);
                            break;
                        case 2:
                            d1[i] = (char) (b1 >> 16 ^ d1[i]);
                            break;
                        case 3:
                            d1[i] = (char) (b2 ^ d1[i]);
                            break;
                        case 4:
                            d1[i] = (char) (a1 >> 16 ^ d1[i]);
                            break;
                        case 5:
                            d1[i] = (char) (a2 ^ d1[i]);
                            break;
                        case 6:
                            d1[i] = (char) (b1 >> 16 ^ d1[i]);
                            break;
                        case 7:
                            d1[i] = (char) (b2 ^ d1[i]);
                            break;
                        default:
                            break;
                    }
                }

                // In the unscrambled array, char 1 holds the class name length and the name starts
                // at char 2. Class.forName(String) resolves it with the loader that defined this
                // class.
                Class<?> cls = Class.forName(new String(d1, 2, d1[1]));

                MethodHandle mh;
                // Char 0 picks the lookup kind: 0xb8 gives findStatic and any other value gives
                // findVirtual, in which case the receiver becomes the handle's first parameter.
                switch (d1[0]) {
                    // The method name length sits right after the class name, at 2 + d1[1]; the
                    // name follows, and the descriptor fills the rest. With d1[1] = 5 and d1[7] =
                    // 3, the class name is chars 2 to 6, the method name is chars 8 to 10, and the
                    // descriptor starts at char 11.
                    case 0xb8: {
                        mh = ((MethodHandles.Lookup) lookup).findStatic(cls,
                                new String(d1, 3 + d1[1], d1[2 + d1[1]]),
                                MethodType.fromMethodDescriptorString(new String(d1, 3 + d1[1] + d1[2 + d1[1]],
                                        d1.length - (3 + d1[1] + d1[2 + d1[1]])), TransportFileProcessor.class.getClassLoader()));
                        break;
                    }
                    default: {
                        // Descriptor types are resolved with this class's loader, the same as in
                        // the findStatic branch.
                        mh = ((MethodHandles.Lookup) lookup).findVirtual(cls,
                                new String(d1, 3 + d1[1], d1[2 + d1[1]]),
                                MethodType.fromMethodDescriptorString(new String(d1, 3 + d1[1] + d1[2 + d1[1]],
                                        d1.length - (3 + d1[1] + d1[2 + d1[1]])), TransportFileProcessor.class.getClassLoader()));
                        break;
                    }
                }
                // asType fits the handle to the requested type, so a target whose parameter is a
                // concrete class can take an Object parameter through a cast. An impossible
                // conversion throws WrongMethodTypeException, which the catch turns into
                // BootstrapMethodError.
                handle = mh.asType((MethodType) type);
            } catch (Exception ex) {
                continue;
            }
            // A ConstantCallSite keeps its target fixed, so every later invokeExact on the cached
            // site reaches the same method.
            return new ConstantCallSite(handle);
        }
        // Reached only after the catch, because the successful path returns above.
        throw new BootstrapMethodError();
    }

    /**
     * Returns the handle for the static four-Object bootstrap method, found once and cached in
     * slot 1. Every call-site helper passes this handle to Linkage.makeCallSite.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // The lookup uses findStatic on this class with bootstrapType, so the handle has
                // type (Object, Object, Object, Object)Object.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(TransportFileProcessor.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Linkage.failure turns a ReflectiveOperationException into a LinkageError, which
                // is cached so that every later read rethrows it from get().
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                // A LinkageError from the lookup itself is cached unchanged.
                linked = Linkage.keep(1, null, error);
            }
        }
        // get() rethrows a cached error, so after a failed lookup no helper can link any more,
        // while helpers already linked keep working.
        return (MethodHandle) linked.get();
    }

    /**
     * Matches bootstrap's parameters exactly. makeCallSite calls it through invokeWithArguments
     * with a Lookup, a name, a MethodType and a data string as the four Objects.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    /**
     * The target type for createStore takes one Object and returns es.zensavia.transport.m.
     * makeCallSite checks that the linked target has exactly this type.
     */
    private static MethodType storeType() {
        return MethodType.methodType(es.zensavia.transport.m.class, Object.class);
    }

    /**
     * Uses slot 0 and shows the pattern that every helper below repeats with its own slot and
     * type. On first use it links a call site through bootstrapHandle and stores it with keep; if
     * two threads race, compareAndSet keeps the first result and both threads use it.
     */
    private static es.zensavia.transport.m createStore(final Object a0) {
        // AtomicReferenceArray.get reads with volatile semantics, so a site stored by another
        // thread is seen fully built.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // A LinkageError raised during linking, including the BootstrapMethodError from
                // bootstrap, is stored instead of the site, so this slot never tries to link
                // again.
                linked = Linkage.keep(0, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", storeType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the exact static types. The cast to es.zensavia.transport.m and
            // the Object argument make the call match storeType, and changing either gives
            // WrongMethodTypeException.
            return (es.zensavia.transport.m) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable thrown) {
            // pass rethrows the target's Throwable unchanged, so a checked exception from the
            // target can leave this method even though none is declared.
            throw Linkage.pass(thrown);
        }
    }

    /**
     * No-argument target type returning es.zensavia.transport.j, shared by createSource,
     * createSourceAgain and createSourceThird.
     */
    private static MethodType sourceType() {
        return MethodType.methodType(es.zensavia.transport.j.class);
    }

    /**
     * Uses slot 2. It is called with no arguments from the constructor, and its result feeds
     * createStore.
     */
    private static es.zensavia.transport.j createSource() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", sourceType(), ""), null);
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

    /**
     * No-argument type returning es.zensavia.transport.a.b, used by createHelper and
     * createHelperAgain.
     */
    private static MethodType helperType() {
        return MethodType.methodType(es.zensavia.transport.a.b.class);
    }

    /**
     * Uses slot 3. Its result is kept in retentionplan for the life of the instance.
     */
    private static es.zensavia.transport.a.b createHelper() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", helperType(), ""), null);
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

    /**
     * Takes one Object and returns int. The int return is why kindOf casts to (int) rather than to
     * Integer, which invokeExact requires.
     */
    private static MethodType kindType() {
        return MethodType.methodType(int.class, Object.class);
    }

    /**
     * Uses slot 4. Its int indexes the d$1.a table in a(File, String).
     */
    private static int kindOf(final Object a0) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", kindType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes one Object and returns es.zensavia.transport.k.
     */
    private static MethodType findKType() {
        return MethodType.methodType(es.zensavia.transport.k.class, Object.class);
    }

    /**
     * Uses slot 5. It takes the normalized aux, and its result goes straight to kindOf.
     */
    private static es.zensavia.transport.k findK(final Object a0) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", findKType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (es.zensavia.transport.k) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes one Object and returns String. It is shared by the normalize helpers, toStringOf and
     * toStringAlt.
     */
    private static MethodType stringType() {
        return MethodType.methodType(String.class, Object.class);
    }

    /**
     * Uses slot 6 and is the first step applied to aux.
     */
    private static String normalize(final Object a0) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes two Objects and returns an es.zensavia.transport.h.f entry. It is used by the two
     * filename lookups.
     */
    private static MethodType fileType() {
        return MethodType.methodType(es.zensavia.transport.h.f.class, Object.class, Object.class);
    }

    /**
     * Uses slot 7. Cases 1 to 4 pass store and filename, and a null result means there is no
     * entry.
     */
    private static es.zensavia.transport.h.f findFile(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", fileType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (es.zensavia.transport.h.f) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes an Object pattern and an Object[] of arguments and returns String. Every caller wraps
     * one value, either filename or key, in the array.
     */
    private static MethodType formatType() {
        return MethodType.methodType(String.class, Object.class, Object[].class);
    }

    /**
     * Uses slot 8 and builds the message for a missing entry in cases 1 to 4.
     */
    private static String format(final Object a0, final Object[] a1) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes two Objects and returns boolean. It is used by the checks, by both notice senders and
     * by matchesFourth.
     */
    private static MethodType matchType() {
        return MethodType.methodType(boolean.class, Object.class, Object.class);
    }

    /**
     * Uses slot 9 and decides whether cases 1 to 4 hand bytes to retentionplan.
     */
    private static boolean matches(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", matchType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes an Object receiver and a byte[] and returns boolean. Every caller ignores the boolean.
     */
    private static MethodType saveType() {
        return MethodType.methodType(boolean.class, Object.class, byte[].class);
    }

    /**
     * Uses slot 10 and receives retentionplan and the entry's bytes in cases 1 to 4.
     */
    private static boolean saveData(final Object a0, final byte[] a1) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", saveType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes an Object and an int and returns nothing. Because Void.TYPE is the void return, these
     * helpers invoke without a cast.
     */
    private static MethodType applyType() {
        return MethodType.methodType(Void.TYPE, Object.class, int.class);
    }

    /**
     * Uses slot 11. It gets store and the entry's int after the optional save.
     */
    private static void applyFlag(final Object a0, final int a1) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 12. It has the same type as findFile but is linked separately, so the two can
     * reach different targets.
     */
    private static es.zensavia.transport.h.f findFileByName(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", fileType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (es.zensavia.transport.h.f) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 13 and builds the message for a missing entry in cases 5 and 6.
     */
    private static String formatWarning(final Object a0, final Object[] a1) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 14 and is the save check for cases 5 and 6.
     */
    private static boolean matchesFlag(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", matchType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 15 and is the save step of cases 5 and 6.
     */
    private static boolean saveDataRaw(final Object a0, final byte[] a1) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", saveType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 16. It is the store step of cases 5 and 6 and runs whatever matchesFlag returned.
     */
    private static void applyFlagRaw(final Object a0, final int a1) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes three Objects and returns an entry. It serves the lookups by store, key and a
     * normalized k constant.
     */
    private static MethodType fileWithClassType() {
        return MethodType.methodType(es.zensavia.transport.h.f.class, Object.class, Object.class, Object.class);
    }

    /**
     * Uses slot 17 for the first lookup of case 7. A null result there leads either to the notice
     * or to an exception.
     */
    private static es.zensavia.transport.h.f findFileWithClass(final Object a0, final Object a1, final Object a2) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", fileWithClassType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (es.zensavia.transport.h.f) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1, a2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 18 and is applied to k.aT. Slots 31, 40, 47 and 53 normalize k.aW instead.
     */
    private static String normalizeName(final Object a0) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 19 and is checked against realname when case 7 finds no entry.
     */
    private static boolean matchesNamed(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", matchType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 20. It is the second check for the notice and is reached only when matchesNamed is
     * true.
     */
    private static boolean hasFlag(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", matchType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 21 and has the matchType shape. Its boolean is ignored, and the caller catches its
     * failures.
     */
    private static boolean sendNotice(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", matchType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes one Object and returns es.zensavia.transport.i.
     */
    private static MethodType iType() {
        return MethodType.methodType(es.zensavia.transport.i.class, Object.class);
    }

    /**
     * Uses slot 22. Its result is the first argument to sendNotice.
     */
    private static es.zensavia.transport.i createI(final Object a0) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", iType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (es.zensavia.transport.i) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 23. It is linked apart from createSource and is called again for each notice
     * instead of reusing a stored value.
     */
    private static es.zensavia.transport.j createSourceAgain() {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", sourceType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            return (es.zensavia.transport.j) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 24 and builds the message for a missing case-7 entry when no notice applies.
     */
    private static String formatError(final Object a0, final Object[] a1) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 25 and chooses between the two d() tables of case 7, using f.b and retention.
     */
    private static boolean matchesDirect(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", matchType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 26 and is the only step for d() 32 on the matchesDirect side.
     */
    private static void applyFlagDirect(final Object a0, final int a1) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes an Object and two ints and returns boolean. The second int is a constant from the
     * caller, either 256 or 128.
     */
    private static MethodType rangeType() {
        return MethodType.methodType(boolean.class, Object.class, int.class, int.class);
    }

    /**
     * Uses slot 27 for d() 1024 on the matchesDirect side, with 256.
     */
    private static boolean applyRange(final Object a0, final int a1, final int a2) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", rangeType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1, a2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 28 for d() 512 on the matchesDirect side, with 256, before the second lookup.
     */
    private static boolean applyRangeAgain(final Object a0, final int a1, final int a2) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", rangeType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1, a2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 29. It flags the entry found by findFileWithClassAlt, not the first case-7 entry.
     */
    private static void applyFlagThird(final Object a0, final int a1) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 30 for the second lookup on the matchesDirect 512 path.
     */
    private static es.zensavia.transport.h.f findFileWithClassAlt(final Object a0, final Object a1, final Object a2) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", fileWithClassType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try {
            return (es.zensavia.transport.h.f) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1, a2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 31 and is applied to k.aW for that second lookup.
     */
    private static String normalizeAlt(final Object a0) {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 32 for d() 32 on the side without matchesDirect, with 128.
     */
    private static boolean applyRangeThird(final Object a0, final int a1, final int a2) {
        Linkage linked = Linkage.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage.keep(32, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", rangeType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(32, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1, a2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 33. It is the only save whose receiver comes from createHelperAgain.
     */
    private static boolean saveDataThird(final Object a0, final byte[] a1) {
        Linkage linked = Linkage.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage.keep(33, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", saveType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(33, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 34. It is linked apart from createHelper and is called at the moment of the save.
     */
    private static es.zensavia.transport.a.b createHelperAgain() {
        Linkage linked = Linkage.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage.keep(34, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", helperType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(34, null, error);
            }
        }
        try {
            return (es.zensavia.transport.a.b) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 35 for d() 128, an unconditional save of tmp's bytes.
     */
    private static boolean saveDataFourth(final Object a0, final byte[] a1) {
        Linkage linked = Linkage.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage.keep(35, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", saveType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(35, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 36 for d() 128 and runs after that save.
     */
    private static void applyFlagFifth(final Object a0, final int a1) {
        Linkage linked = Linkage.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage.keep(36, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(36, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 37 and is checked against realname with f.c_2 for d() 64.
     */
    private static boolean matchesThird(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage.keep(37, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", matchType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(37, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 38 and flags tmp when matchesThird holds.
     */
    private static void applyFlagSixth(final Object a0, final int a1) {
        Linkage linked = Linkage.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage.keep(38, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(38, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 39 and finds prev when matchesThird holds.
     */
    private static es.zensavia.transport.h.f findFileWithClassThird(final Object a0, final Object a1, final Object a2) {
        Linkage linked = Linkage.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage.keep(39, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", fileWithClassType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(39, null, error);
            }
        }
        try {
            return (es.zensavia.transport.h.f) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1, a2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 40 and normalizes k.aW for that lookup.
     */
    private static String normalizeThird(final Object a0) {
        Linkage linked = Linkage.cells.get(40);
        if (linked == null) {
            try {
                linked = Linkage.keep(40, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(40, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 41 and builds the missing-prev message, filled with key, when matchesThird holds.
     */
    private static String formatThird(final Object a0, final Object[] a1) {
        Linkage linked = Linkage.cells.get(41);
        if (linked == null) {
            try {
                linked = Linkage.keep(41, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(41, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 42 and saves prev's bytes.
     */
    private static boolean saveDataFifth(final Object a0, final byte[] a1) {
        Linkage linked = Linkage.cells.get(42);
        if (linked == null) {
            try {
                linked = Linkage.keep(42, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", saveType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(42, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 43 and flags prev as the last step of that branch.
     */
    private static void applyFlagSeventh(final Object a0, final int a1) {
        Linkage linked = Linkage.cells.get(43);
        if (linked == null) {
            try {
                linked = Linkage.keep(43, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(43, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 44 and saves tmp's bytes when matchesThird fails.
     */
    private static boolean saveDataSixth(final Object a0, final byte[] a1) {
        Linkage linked = Linkage.cells.get(44);
        if (linked == null) {
            try {
                linked = Linkage.keep(44, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", saveType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(44, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 45 and flags tmp on that branch, before prev is looked up.
     */
    private static void applyFlagEighth(final Object a0, final int a1) {
        Linkage linked = Linkage.cells.get(45);
        if (linked == null) {
            try {
                linked = Linkage.keep(45, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(45, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 46 for the prev lookup when matchesThird fails.
     */
    private static es.zensavia.transport.h.f findFileWithClassFourth(final Object a0, final Object a1, final Object a2) {
        Linkage linked = Linkage.cells.get(46);
        if (linked == null) {
            try {
                linked = Linkage.keep(46, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", fileWithClassType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(46, null, error);
            }
        }
        try {
            return (es.zensavia.transport.h.f) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1, a2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 47 and normalizes k.aW for that lookup.
     */
    private static String normalizeFourth(final Object a0) {
        Linkage linked = Linkage.cells.get(47);
        if (linked == null) {
            try {
                linked = Linkage.keep(47, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(47, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 48 and builds the missing-prev message for that branch.
     */
    private static String formatFourth(final Object a0, final Object[] a1) {
        Linkage linked = Linkage.cells.get(48);
        if (linked == null) {
            try {
                linked = Linkage.keep(48, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(48, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 49 and flags prev as the last step of that branch.
     */
    private static void applyFlagNinth(final Object a0, final int a1) {
        Linkage linked = Linkage.cells.get(49);
        if (linked == null) {
            try {
                linked = Linkage.keep(49, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(49, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 50 for d() 1024 without matchesDirect, saving tmp's bytes.
     */
    private static boolean saveDataSeventh(final Object a0, final byte[] a1) {
        Linkage linked = Linkage.cells.get(50);
        if (linked == null) {
            try {
                linked = Linkage.keep(50, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", saveType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(50, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 51 and flags tmp after that save.
     */
    private static void applyFlagTenth(final Object a0, final int a1) {
        Linkage linked = Linkage.cells.get(51);
        if (linked == null) {
            try {
                linked = Linkage.keep(51, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(51, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 52 for the prev lookup of d() 512 without matchesDirect, done before any store
     * change.
     */
    private static es.zensavia.transport.h.f findFileWithClassFifth(final Object a0, final Object a1, final Object a2) {
        Linkage linked = Linkage.cells.get(52);
        if (linked == null) {
            try {
                linked = Linkage.keep(52, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", fileWithClassType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(52, null, error);
            }
        }
        try {
            return (es.zensavia.transport.h.f) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1, a2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 53 and normalizes k.aW for that lookup.
     */
    private static String normalizeFifth(final Object a0) {
        Linkage linked = Linkage.cells.get(53);
        if (linked == null) {
            try {
                linked = Linkage.keep(53, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(53, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 54 and builds the message when that prev is missing.
     */
    private static String formatFifth(final Object a0, final Object[] a1) {
        Linkage linked = Linkage.cells.get(54);
        if (linked == null) {
            try {
                linked = Linkage.keep(54, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(54, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes a byte[] and returns CuckooFilter. The byte[] parameter lets an entry's bytes be
     * passed without a cast.
     */
    private static MethodType filterType() {
        return MethodType.methodType(CuckooFilter.class, byte[].class);
    }

    /**
     * Uses slot 55. It builds the filter from prev's bytes, which is only used as the argument to
     * removeAll.
     */
    private static CuckooFilter toFilter(final byte[] a0) {
        Linkage linked = Linkage.cells.get(55);
        if (linked == null) {
            try {
                linked = Linkage.keep(55, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(55, null, error);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 56. It builds the filter from tmp's bytes, which is the filter that removeAll
     * changes.
     */
    private static CuckooFilter toFilterAgain(final byte[] a0) {
        Linkage linked = Linkage.cells.get(56);
        if (linked == null) {
            try {
                linked = Linkage.keep(56, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(56, null, error);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 57 with matchType. It receives retentionplan and the reduced filter, and its
     * boolean is ignored.
     */
    private static boolean matchesFourth(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(57);
        if (linked == null) {
            try {
                linked = Linkage.keep(57, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", matchType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(57, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 58 and flags tmp after the filter is handed over.
     */
    private static void applyFlagEleventh(final Object a0, final int a1) {
        Linkage linked = Linkage.cells.get(58);
        if (linked == null) {
            try {
                linked = Linkage.keep(58, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(58, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 59 and flags prev as the last step of the d() 512 path.
     */
    private static void applyFlagTwelve(final Object a0, final int a1) {
        Linkage linked = Linkage.cells.get(59);
        if (linked == null) {
            try {
                linked = Linkage.keep(59, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", applyType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(59, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 60 and is the only check in cases 8 and 9.
     */
    private static boolean matchesFifth(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(60);
        if (linked == null) {
            try {
                linked = Linkage.keep(60, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", matchType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(60, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 61 for the notice of cases 8 and 9. It is linked apart from sendNotice.
     */
    private static boolean sendNoticeAgain(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(61);
        if (linked == null) {
            try {
                linked = Linkage.keep(61, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", matchType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(61, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 62 and supplies the first argument for sendNoticeAgain.
     */
    private static es.zensavia.transport.i createIAgain(final Object a0) {
        Linkage linked = Linkage.cells.get(62);
        if (linked == null) {
            try {
                linked = Linkage.keep(62, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", iType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(62, null, error);
            }
        }
        try {
            return (es.zensavia.transport.i) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 63 and supplies the argument for createIAgain.
     */
    private static es.zensavia.transport.j createSourceThird() {
        Linkage linked = Linkage.cells.get(63);
        if (linked == null) {
            try {
                linked = Linkage.keep(63, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", sourceType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(63, null, error);
            }
        }
        try {
            return (es.zensavia.transport.j) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 64 and turns the builder from appendText into the final exception message.
     */
    private static String toStringOf(final Object a0) {
        Linkage linked = Linkage.cells.get(64);
        if (linked == null) {
            try {
                linked = Linkage.keep(64, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(64, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Takes two Objects and returns StringBuilder.
     */
    private static MethodType appendType() {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    /**
     * Uses slot 65. It gets the builder holding the message prefix plus the text of the caught
     * exception.
     */
    private static StringBuilder appendText(final Object a0, final Object a1) {
        Linkage linked = Linkage.cells.get(65);
        if (linked == null) {
            try {
                linked = Linkage.keep(65, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(65, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(a0, a1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Uses slot 66, the last of the 67 slots, and gives the text of the caught exception for the
     * message.
     */
    private static String toStringAlt(final Object a0) {
        Linkage linked = Linkage.cells.get(66);
        if (linked == null) {
            try {
                linked = Linkage.keep(66, Linkage.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(66, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(a0);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Holds one cached link result. That result is either a value (a CallSite, or the MethodHandle
     * in slot 1) or the LinkageError that linking raised, and it is never replaced once stored.
     */
    private static final class Linkage {
            /**
             * Sized 67 for slots 0 to 66, one per linking method above. A new linking method needs
             * an index inside this size, or the array access throws IndexOutOfBoundsException.
             */
            static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(67);
            final Object value;
            final LinkageError error;
            /**
             * Each caller of keep sets exactly one of the two fields and leaves the other null.
             */
            Linkage(final Object value, final LinkageError error) { this.value = value; this.error = error; }
            /**
             * compareAndSet fills only an empty slot, and the read that follows returns whichever
             * Linkage won, so two threads racing to link end up sharing one result.
             */
            static Linkage keep(final int position, final Object next, final LinkageError error) { cells.compareAndSet(position, null, new Linkage(next, error)); return cells.get(position); }
            /**
             * A stored error is thrown on every read, so a slot that failed once fails the same
             * way on each later call.
             */
            Object get() { if (error != null) { throw error; } return value; }
            /**
             * Runs a bootstrap with (lookup, name, type, data) as arguments and checks what it
             * made before returning it.
             */
            static Object makeCallSite(final MethodHandle bootstrap, final Object... arguments) {
                try {
                    // invokeWithArguments spreads the array over the bootstrap's four parameters,
                    // adapting the arguments to its type.
                    final Object made = bootstrap.invokeWithArguments(arguments);
                    // A result that is not a CallSite is rejected with ClassCastException, which
                    // the catch below wraps in BootstrapMethodError.
                    if (!(made instanceof CallSite)) {
                        throw new ClassCastException();
                    }
                    // arguments[2] is the requested MethodType. The target's type must equal it
                    // exactly, because the helpers call the target with invokeExact.
                    if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                        throw new WrongMethodTypeException();
                    }
                    return made;
                } catch (final Error error) { throw error;
                } catch (final Throwable throwable) { throw new BootstrapMethodError(throwable);
                }
            }
            static Object makeConstant(final MethodHandle bootstrap, final Object... arguments) {
                try {
                    if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) { throw new BootstrapMethodError(); }
                    return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                } catch (final Error error) { throw error;
                } catch (final Throwable throwable) { throw new BootstrapMethodError(throwable); }
            }
            /**
             * Maps a failed reflective lookup to the matching LinkageError: IllegalAccessException
             * becomes IllegalAccessError, NoSuchMethodException becomes NoSuchMethodError,
             * NoSuchFieldException becomes NoSuchFieldError, and anything else becomes
             * IncompatibleClassChangeError.
             */
            static LinkageError failure(final ReflectiveOperationException error) {
                // A cause that is already a LinkageError is returned unchanged, without wrapping.
                if (error.getCause() instanceof LinkageError) { return (LinkageError) error.getCause(); }
                LinkageError link = new IncompatibleClassChangeError(error.getMessage());
                if (error instanceof IllegalAccessException) {
                    link = new IllegalAccessError(error.getMessage());
                }
                if (error instanceof NoSuchMethodException) {
                    link = new NoSuchMethodError(error.getMessage());
                }
                if (error instanceof NoSuchFieldException) {
                    link = new NoSuchFieldError(error.getMessage());
                }
                // The new error's cause is the exception's own cause when it has one, and the
                // exception itself otherwise.
                link.initCause(error.getCause() == null ? error : error.getCause());
                return link;
            }
            /**
             * At the call sites T is inferred as RuntimeException, so the compiler accepts
             * rethrowing a checked Throwable. The method always throws, and its return type lets
             * callers write throw Linkage.pass(...) so that flow ends there.
             */
            static <T extends Throwable> RuntimeException pass(final Throwable caught) throws T { throw (T) caught; }
    }
}
