/*
 * Reads an XML file into a dom4j Document, pulls a payload type and an operation type from it,
 * looks up a record for that payload type, and then runs one of three update paths chosen by the
 * operation type. Every outside call goes through a private static wrapper. On first use, each
 * wrapper links a CallSite by calling a bootstrap method and caches the result or the failure in
 * its own slot of the shared Linkage table. The bootstrap AG turns a key and a char payload into a
 * call kind, an owner class, a method name and a descriptor, then resolves a static or virtual
 * handle fixed in a ConstantCallSite. Links are static and shared by all instances, while each
 * instance builds its own manager and store when it is constructed.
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
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles one file per call to a(File, String), working against the manager and store fields of
 * this instance; the Linkage table behind the wrappers is static, so every instance reuses the
 * same linked targets.
 */
public class FileProcessor implements b {

    /**
     * Shared by all instances; a(File, String) logs debug lines as it goes, a warning when no
     * record is found, and an error before each rethrow.
     */
    private static final Logger LOG = LoggerFactory.getLogger(FileProcessor.class);
    /**
     * newJ() is evaluated first and its result is the only argument to newManager(), so slot 2 is
     * linked before slot 0 when the first instance is built.
     */
    private es.zensavia.transport.m manager = newManager(newJ());
    /**
     * Linked through slot 3; the store is only touched by the storeBytes call in the second mode
     * branch.
     */
    private es.zensavia.transport.a.b store = newStore();

    @Override
    public final void a(File file, String name) {
        // Everything below sits in one try block whose handler catches Exception but not Error, so
        // a LinkageError rethrown by a wrapper leaves this method unlogged and unwrapped.
        try {
            LOG.debug(c$e.o(""));
            // Any parse failure raised here reaches the outer handler and comes out as an
            // IllegalStateException.
            Document document = es.zensavia.transport.util.j.a(file);
            // dom4j's selectSingleNode returns null when nothing matches, so a missing node makes
            // getText() throw NullPointerException, which the outer handler wraps like any other
            // failure.
            String payloadType = document.selectSingleNode(c$e.o("")).getText();
            LOG.debug(c$e.o(""), payloadType);
            // Read unconditionally, so a file without this node fails here before the optional
            // header node is even checked.
            String headerOperationType = document.selectSingleNode(c$e.o("")).getText();
            LOG.debug(c$e.o(""), headerOperationType);
            // Unlike the two nodes above, this one may be absent; its null check guards only the
            // override of the operation type below.
            final Node header = document.selectSingleNode(c$e.o(""));
            // The header is tested first, so matchesHeader is never called when the node is
            // missing and the text read above is kept as the mode.
            if (header != null && matchesHeader(headerOperationType, c$e.o(""))) {
                // The mode the switch sees is then this fixed value, not the text read from the
                // document.
                headerOperationType = c$e.o("");
            }
            // The lookup takes the manager, the payload type text and a second text built by
            // textOf from a constant, and returns null when no record fits.
            es.zensavia.transport.h.f info = findInfo(manager, payloadType, textOf(es.zensavia.transport.k.aT));
            if (info == null) {
                LOG.warn(c$e.o(""), payloadType);
                // This exception is thrown inside the outer try, so the handler at the end of the
                // method catches it, logs it a second time and wraps its message in a new
                // IllegalStateException.
                throw new IllegalStateException(format(c$e.o(""), new Object[]{payloadType}));
            }
            // Final copy of the possibly overridden operation type, used both for the int dispatch
            // and for each branch's confirming match.
            final String mode = headerOperationType;
            // modeIndex maps the mode to an int. Each case then confirms with its own match call
            // against a constant, so an equal int alone never runs a branch. Any mode that fails
            // both steps falls through and does nothing.
            switch (modeIndex(mode)) {
                case -2081881145:
                    if (matchesFirst(mode, c$e.o(""))) {
                        // Passes only the record's a() value; the store is not touched in this
                        // branch.
                        applyChoice(manager, info.a());
                    }
                    break;
                case -543852386:
                    if (matchesThird(mode, c$e.o(""))) {
                        // The record's d() value picks the path. With d() == 128, the record's
                        // bytes go to the store and applyIndex runs on a(). With any other value,
                        // say 64, only applyRange(manager, a(), 128) runs and the store is left
                        // alone.
                        if (info.d() == 128) {
                            // Runs before applyIndex, so the bytes are in the store by the time
                            // the manager is told about the index.
                            storeBytes(store, info.b());
                            applyIndex(manager, info.a());
                        } else {
                            // The range width passed is the literal 128, not the record's own d()
                            // value.
                            applyRange(manager, info.a(), 128);
                        }
                    }
                    break;
                case -587490634:
                    if (matchesSecond(mode, c$e.o(""))) {
                    // Inner handler for the filter path: it logs the failure and throws an
                    // IllegalStateException, which the outer handler then catches, logs again and
                    // wraps once more.
                    try {
                            LOG.debug(c$e.o(""));
                            // The filter is built from the whole parsed Document, not from the
                            // single nodes read above.
                            CuckooFilter filter = buildFilter(document);
                            // The algorithm text comes from a constant through its own wrapper
                            // (slot 17), separate from the textOf lookup used for the record
                            // search.
                            String algorithm = textOfAlgorithm(es.zensavia.transport.k.aW);
                            // The details object carries the algorithm and the payload type into
                            // the new record registered below.
                            es.zensavia.transport.h.g details = new es.zensavia.transport.h.g();
                            details.a(algorithm);
                            details.c(payloadType);
                            newStoreCall();
                            // toObject's result is cast to byte[], so anything else throws
                            // ClassCastException into the inner handler. The new record is built
                            // from those bytes, the literal 256 and the details, and handed to the
                            // manager.
                            registerFilter(manager, new es.zensavia.transport.h.f((byte[]) toObject(filter), 256, details));
                            // Runs after registration, with a range width of 64 starting at the
                            // looked-up record's a() value.
                            applyRange2(manager, info.a(), 64);
                    } catch (Exception e) {
                        LOG.error(c$e.o(""), e);
                        // The message is a constant prefix plus exceptionText(e), appended through
                        // appendTo and turned into a String by errorText.
                        throw new IllegalStateException(errorText(appendTo(new StringBuilder(c$e.o("")),exceptionText(e))));
                    }
                    }
                    break;
                // Only unmatched modes get here, and they leave the manager and store unchanged.
                default:
                    break;
            }
        } catch (Exception e) {
            // Reached both by direct failures and by the IllegalStateExceptions thrown inside this
            // try, which are logged again here.
            LOG.error(c$e.o(""), e);
            // The new exception carries only text built from errorMessage(e), not e as its cause,
            // so the stack trace of the original failure is only in the log.
            throw new IllegalStateException(wrapError(appendError(new StringBuilder(c$e.o("")),errorMessage(e))));

        }
    }

    @Override
    public final void a(byte[] array, String str) {

    }


    // =====================================================================================
    // Llamadas invokedynamic enlazadas mediante MethodHandles
    // =====================================================================================

    // Descifra el método destino codificado en los datos y lo enlaza en un ConstantCallSite
    private static Object AG(Object caller, Object key, Object type, Object data) {
        // Assigned only when every lookup step succeeds; any failure leaves through the catch
        // below.
        MethodHandle target;
        try {
            // The four accumulators start at zero on every call, so the same key and data always
            // yield the same output chars.
            int first = 0, second = 0, third = 0, fourth = 0;
            // Four key words, each packing two key chars with the odd-indexed char in the high
            // half; keyChars 0x0041 and 0x0042 give k[0] = 0x00420041. A key shorter than eight
            // chars throws ArrayIndexOutOfBoundsException, which ends up as a
            // BootstrapMethodError.
            int[] k = new int[4];
            char[] keyChars = key instanceof char[] ? (char[]) key : ((String) key).toCharArray();
            k[0] = keyChars[1] << 16 | keyChars[0];
            k[1] = keyChars[3] << 16 | keyChars[2];
            k[2] = keyChars[5] << 16 | keyChars[4];
            k[3] = keyChars[7] << 16 | keyChars[6];
            // When data is already a char[], that array itself is overwritten in place; a String
            // goes through toCharArray() first.
            char[] chars = data instanceof char[] ? (char[]) data : ((String) data).toCharArray();
            int length = chars.length;
            for (int i = 0; i < length; i++) {
                // Mixing runs only at positions 0, 8, 16 and so on. The accumulators are never
                // reset between blocks, so each block depends on every block before it.
                if (i % 8 == 0) {
                    for (int n = 0; n <= 47; n++) {
                        // Each of the 48 rounds adds a shifted, xored copy of one accumulator into
                        // its partner, plus a key word chosen by n % 4 and offset by n; int
                        // overflow simply wraps.
                        second += first + (first << 6 ^ first >> 8) + (k[n % 4] + n);
                        first += second + (second << 6 ^ second >> 8) + (k[n % 4] + n);

                        fourth += third + (third << 6 ^ third >> 8) + (k[n % 4] + n);
                        third += fourth + (fourth << 6 ^ fourth >> 8) + (k[n % 4] + n);

                    }
                }
                // Position in the block picks the accumulator. Positions 0 and 4 use bits 16 to 31
                // of first, 1 and 5 the low 16 bits of second, 2 and 6 the high bits of third, and
                // 3 and 7 the low bits of fourth. The second half of a block reuses the same four
                // values without new mixing.
                switch (i % 8) {
                    case 0:
                        chars[i] = (char) (first >> 16 ^ chars[i]);
                        break;
                    case 1:
                        chars[i] = (char) (second ^ chars[i]);
                        break;
                    case 2:
                        chars[i] = (char) (third >> 16 ^ chars[i]);
                        break;
                    case 3:
                        chars[i] = (char) (fourth ^ chars[i]);
                        break;
                    case 4:
                        chars[i] = (char) (first >> 16 ^ chars[i]);
                        break;
                    case 5:
                        chars[i] = (char) (second ^ chars[i]);
                        break;
                    case 6:
                        chars[i] = (char) (third >> 16 ^ chars[i]);
                        break;
                    case 7:
                        chars[i] = (char) (fourth ^ chars[i]);
                        break;
                    default:
                        break;
                }
            }
            // Layout of the transformed chars: chars[0] is the call kind, chars[1] the class name
            // length L, and the name itself starts at index 2. With L = 3 the class name is chars
            // 2 to 4, chars[5] holds the method name length, and the name starts at index 6.
            Class ownerType = Class.forName(new String(chars, 2, chars[1]));
            MethodHandle found;
            // Kind 184 selects findStatic and any other value selects findVirtual; both resolve
            // the descriptor with this class's loader.
            switch (chars[0]) {
                case 184:
                    // Continuing the example with L = 3, a method name length of 2 and 10 chars in
                    // all: the name is chars 6 and 7, and the descriptor runs from index 8 to the
                    // end, length 10 - 8 = 2.
                    found = ((MethodHandles.Lookup)caller).findStatic(ownerType, new String(chars, 2 + chars[1] + 1, chars[2 + chars[1]]),MethodType.fromMethodDescriptorString(new String(chars, 2 + chars[1] + 1 + chars[2 + chars[1]], chars.length - (2 + chars[1] + 1 + chars[2 + chars[1]])), FileProcessor.class.getClassLoader()));
                    break;
                default:
                    found = ((MethodHandles.Lookup)caller).findVirtual(ownerType, new String(chars, 2 + chars[1] + 1, chars[2 + chars[1]]),MethodType.fromMethodDescriptorString(new String(chars, 2 + chars[1] + 1 + chars[2 + chars[1]], chars.length - (2 + chars[1] + 1 + chars[2 + chars[1]])), FileProcessor.class.getClassLoader()));
                    break;
            }
            // Adapts the found handle to the call site's type, which is the type that Linkage.site
            // later checks the target against.
            target = found.asType((MethodType)type);
        } catch (Exception e) {
            // Every checked or runtime failure above becomes a BootstrapMethodError with no cause
            // attached.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite can never be retargeted, so each slot keeps the first handle it
        // resolved.
        return new ConstantCallSite(target);
    }
    /**
     * Slot 0 wrapper. An empty slot sends the call to the boot method below, which links and
     * caches the site. A filled slot is invoked directly, and get() rethrows a cached link failure
     * every time.
     */
    private static es.zensavia.transport.m newManager( Object typeMask) {
        // Read without locking; a concurrent first call may see null and run the boot path too,
        // and keep() settles which link survives.
        final Linkage L = Linkage.cells.get(0);
        if (L == null) return processManagerBoot(
                typeMask
        );
        else try { return (es.zensavia.transport.m) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 0, then invokes. The bootstrap gets a lookup on this class, a name, the expected
     * MethodType and a data string, in that order, matching its four parameters.
     */
    private static es.zensavia.transport.m processManagerBoot( Object typeMask) {
        Linkage LINK = null;
        // Catching LinkageError covers BootstrapMethodError from Linkage.site and any error cached
        // for the bootstrap handle, so the failure is stored in slot 0 as well.
        try { LINK = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", managerType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(0, null, $t); }
        // The site is read back from the table rather than used directly, so a call that lost the
        // race to fill the slot uses the winner's site.
        try { return (es.zensavia.transport.m) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    /**
     * Slot 1 holds the bootstrap MethodHandle itself rather than a CallSite, and every boot method
     * goes through here.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage LINK = Linkage.cells.get(1);
        if (LINK == null) {
            // The handle is a static method of this class looked up with bootstrapType(). A
            // ReflectiveOperationException is turned into a LinkageError by failure() and cached,
            // so a failed lookup is never retried.
            try { LINK = Linkage.<MethodHandle>keep(1, MethodHandles.lookup().findStatic(FileProcessor.class, "", bootstrapType()), null); } catch (ReflectiveOperationException $ex) { LINK = Linkage.<MethodHandle>keep(1, null, Linkage.failure($ex)); } catch (LinkageError $t) { LINK = Linkage.<MethodHandle>keep(1, null, $t); }
        }
        return (MethodHandle) LINK.get();
    }

    /**
     * Four Object parameters returning Object, the same shape as AG, so the caller, key, type and
     * data reach it untyped.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Site type for the manager factory: takes the single Object built by newJ() and returns the
     * manager type.
     */
    private static MethodType managerType() {
        Class<?>[] parameters = new Class<?>[]{Object.class};
        return MethodType.methodType(es.zensavia.transport.m.class, parameters);
    }
    /**
     * Slot 2 wrapper with no arguments; its site type from jType() has an empty parameter list, so
     * the invokeExact calls pass nothing.
     */
    private static es.zensavia.transport.j newJ( ) {
        final Linkage L = Linkage.cells.get(2);
        if (L == null) return processJBoot(
                
        );
        else try { return (es.zensavia.transport.j) ((CallSite) L.get()).getTarget().invokeExact(
                
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 2 the same way as processManagerBoot and invokes it once; later calls take the
     * cached path in newJ().
     */
    private static es.zensavia.transport.j processJBoot( ) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", jType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(2, null, $t); }
        try { return (es.zensavia.transport.j) ((CallSite) LINK.get()).getTarget().invokeExact(
                
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    private static MethodType jType() {
        Class<?>[] parameters = new Class<?>[]{};
        return MethodType.methodType(es.zensavia.transport.j.class, parameters);
    }
    /**
     * Slot 3 wrapper creating the store for the field initializer; storeType() is shared with slot
     * 18, but the two slots link separately.
     */
    private static es.zensavia.transport.a.b newStore( ) {
        final Linkage L = Linkage.cells.get(3);
        if (L == null) return processStoreBoot(
                
        );
        else try { return (es.zensavia.transport.a.b) ((CallSite) L.get()).getTarget().invokeExact(
                
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * A failure cached in slot 3 makes every later FileProcessor construction throw the same
     * LinkageError from its field initializer.
     */
    private static es.zensavia.transport.a.b processStoreBoot( ) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", storeType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(3, null, $t); }
        try { return (es.zensavia.transport.a.b) ((CallSite) LINK.get()).getTarget().invokeExact(
                
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    private static MethodType storeType() {
        Class<?>[] parameters = new Class<?>[]{};
        return MethodType.methodType(es.zensavia.transport.a.b.class, parameters);
    }
    /**
     * Slot 4, used by the header check; shares pairBooleanType() with slots 9 to 11, yet each slot
     * resolves its own target.
     */
    private static boolean matchesHeader( Object typeMask, Object value) {
        final Linkage L = Linkage.cells.get(4);
        if (L == null) return processMatchesHeaderBoot(
                typeMask, value
        );
        else try { return (boolean) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask, value
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Reached only when the header node exists, so a file without one never links slot 4.
     */
    private static boolean processMatchesHeaderBoot( Object typeMask, Object value) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairBooleanType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(4, null, $t); }
        try { return (boolean) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask, value
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    /**
     * Two Object parameters returning a primitive boolean; the wrappers cast with (boolean), which
     * invokeExact requires in place of Boolean.
     */
    private static MethodType pairBooleanType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }
    /**
     * Slot 5, the record lookup; the return cast must stay the record type for invokeExact to
     * match findInfoType().
     */
    private static es.zensavia.transport.h.f findInfo( Object typeMask, Object infoType, Object data) {
        final Linkage L = Linkage.cells.get(5);
        if (L == null) return processFindInfoBoot(
                typeMask, infoType, data
        );
        else try { return (es.zensavia.transport.h.f) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask, infoType, data
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 5 with a three-Object, record-returning type; a null result passes straight back
     * to a(), which checks it.
     */
    private static es.zensavia.transport.h.f processFindInfoBoot( Object typeMask, Object infoType, Object data) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", findInfoType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(5, null, $t); }
        try { return (es.zensavia.transport.h.f) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask, infoType, data
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    private static MethodType findInfoType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(es.zensavia.transport.h.f.class, parameters);
    }
    /**
     * Slot 6, producing the extra lookup text; it has the same site type as slots 17, 22, 24, 25
     * and 27 but a separate target.
     */
    private static String textOf( Object typeMask) {
        final Linkage L = Linkage.cells.get(6);
        if (L == null) return processTextOfBoot(
                typeMask
        );
        else try { return (String) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 6 with objectToStringType(), one Object in and a String out.
     */
    private static String processTextOfBoot( Object typeMask) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(6, null, $t); }
        try { return (String) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    private static MethodType objectToStringType() {
        Class<?>[] parameters = new Class<?>[]{Object.class};
        return MethodType.methodType(String.class, parameters);
    }
    /**
     * Slot 7; the second parameter is typed Object[] in both the wrapper and formatType(), so
     * callers pass an explicit array rather than varargs.
     */
    private static String format( Object typeMask, Object[] arguments) {
        final Linkage L = Linkage.cells.get(7);
        if (L == null) return processFormatBoot(
                typeMask, arguments
        );
        else try { return (String) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask, arguments
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 7 and invokes it with the array as a single argument, not spread out.
     */
    private static String processFormatBoot( Object typeMask, Object[] arguments) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(7, null, $t); }
        try { return (String) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask, arguments
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    private static MethodType formatType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object[].class};
        return MethodType.methodType(String.class, parameters);
    }
    /**
     * Slot 8, mapping the mode to the int the switch in a() compares against its case constants.
     */
    private static int modeIndex( Object typeMask) {
        final Linkage L = Linkage.cells.get(8);
        if (L == null) return processModeIndexBoot(
                typeMask
        );
        else try { return (int) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 8 with modeIndexType(); the (int) cast keeps the primitive return that
     * invokeExact expects.
     */
    private static int processModeIndexBoot( Object typeMask) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", modeIndexType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(8, null, $t); }
        try { return (int) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    private static MethodType modeIndexType() {
        Class<?>[] parameters = new Class<?>[]{Object.class};
        return MethodType.methodType(int.class, parameters);
    }
    /**
     * Slot 9, the confirming match for the first mode branch.
     */
    private static boolean matchesFirst( Object typeMask, Object value) {
        final Linkage L = Linkage.cells.get(9);
        if (L == null) return processMatchesFirstBoot(
                typeMask, value
        );
        else try { return (boolean) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask, value
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 9; it is reached only when modeIndex returned that branch's constant.
     */
    private static boolean processMatchesFirstBoot( Object typeMask, Object value) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairBooleanType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(9, null, $t); }
        try { return (boolean) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask, value
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }
    /**
     * Slot 10, the confirming match for the filter branch.
     */
    private static boolean matchesSecond( Object typeMask, Object value) {
        final Linkage L = Linkage.cells.get(10);
        if (L == null) return processMatchesSecondBoot(
                typeMask, value
        );
        else try { return (boolean) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask, value
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 10; the filter work runs only after this returns true.
     */
    private static boolean processMatchesSecondBoot( Object typeMask, Object value) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairBooleanType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(10, null, $t); }
        try { return (boolean) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask, value
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }
    /**
     * Slot 11, the confirming match for the d()-based branch.
     */
    private static boolean matchesThird(Object typeMask, Object value) {
        final Linkage L = Linkage.cells.get(11);
        if (L == null) return processMatchesThirdBoot(
                typeMask, value
        );
        else try { return (boolean) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask, value
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 11 with the shared two-Object boolean type.
     */
    private static boolean processMatchesThirdBoot(Object typeMask, Object value) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairBooleanType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(11, null, $t); }
        try { return (boolean) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask, value
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }
    /**
     * Slot 12, a void call. It has no return cast because objectIntVoidType() returns void, and
     * adding a cast would break invokeExact.
     */
    private static void applyChoice( Object typeMask, int index) {
        final Linkage L = Linkage.cells.get(12);
        if (L == null) processApplyChoiceBoot(
                typeMask, index
        );
        else try { ((CallSite) L.get()).getTarget().invokeExact(
                typeMask, index
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 12 with (Object, int) returning void; the int stays primitive so the record's a()
     * value passes without boxing.
     */
    private static void processApplyChoiceBoot( Object typeMask, int index) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntVoidType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(12, null, $t); }
        try { ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask, index
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    /**
     * Site type shared by slots 12 and 14.
     */
    private static MethodType objectIntVoidType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, int.class};
        return MethodType.methodType(void.class, parameters);
    }
    /**
     * Slot 13, which hands the record's byte[] to the store; its boolean result is returned to
     * a(), which does not read it.
     */
    private static boolean storeBytes( Object typeMask, byte[] buffer) {
        final Linkage L = Linkage.cells.get(13);
        if (L == null) return processStoreBytesBoot(
                typeMask, buffer
        );
        else try { return (boolean) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask, buffer
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 13 with objectBytesBooleanType(); the buffer parameter must stay byte[] in the
     * wrapper for the exact match.
     */
    private static boolean processStoreBytesBoot( Object typeMask, byte[] buffer) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectBytesBooleanType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(13, null, $t); }
        try { return (boolean) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask, buffer
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    /**
     * Object and byte[] in, boolean out, used only by slot 13.
     */
    private static MethodType objectBytesBooleanType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, byte[].class};
        return MethodType.methodType(boolean.class, parameters);
    }
    /**
     * Slot 14, run right after storeBytes in the branch where d() is 128.
     */
    private static void applyIndex( Object typeMask, int index) {
        final Linkage L = Linkage.cells.get(14);
        if (L == null) processApplyIndexBoot(
                typeMask, index
        );
        else try { ((CallSite) L.get()).getTarget().invokeExact(
                typeMask, index
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 14 with the same void type as slot 12.
     */
    private static void processApplyIndexBoot( Object typeMask, int index) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntVoidType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(14, null, $t); }
        try { ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask, index
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }
    /**
     * Slot 15, used with a width of 128 when d() is not 128.
     */
    private static boolean applyRange( Object typeMask, int fromIndex, int range) {
        final Linkage L = Linkage.cells.get(15);
        if (L == null) return processApplyRangeBoot(
                typeMask, fromIndex, range
        );
        else try { return (boolean) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask, fromIndex, range
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 15 with (Object, int, int) returning boolean, the type it shares with slot 21.
     */
    private static boolean processApplyRangeBoot( Object typeMask, int fromIndex, int range) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntIntBooleanType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(15, null, $t); }
        try { return (boolean) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask, fromIndex, range
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    /**
     * Both int parameters stay primitive; a call with Integer arguments would not match exactly.
     */
    private static MethodType objectIntIntBooleanType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, int.class, int.class};
        return MethodType.methodType(boolean.class, parameters);
    }
    /**
     * Slot 16, building the CuckooFilter from the Document; the return cast must be CuckooFilter
     * to match filterType().
     */
    private static CuckooFilter buildFilter( Object typeMask) {
        final Linkage L = Linkage.cells.get(16);
        if (L == null) return processBuildFilterBoot(
                typeMask
        );
        else try { return (CuckooFilter) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 16; any failure of the target reaches the inner handler of the filter branch,
     * unless it is an Error.
     */
    private static CuckooFilter processBuildFilterBoot( Object typeMask) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(16, null, $t); }
        try { return (CuckooFilter) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    /**
     * One Object in, CuckooFilter out, used only by slot 16.
     */
    private static MethodType filterType() {
        Class<?>[] parameters = new Class<?>[]{Object.class};
        return MethodType.methodType(CuckooFilter.class, parameters);
    }
    /**
     * Slot 17, producing the algorithm text stored in the details object.
     */
    private static String textOfAlgorithm( Object typeMask) {
        final Linkage L = Linkage.cells.get(17);
        if (L == null) return processTextOfAlgorithmBoot(
                typeMask
        );
        else try { return (String) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 17 with objectToStringType().
     */
    private static String processTextOfAlgorithmBoot( Object typeMask) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(17, null, $t); }
        try { return (String) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }
    /**
     * Slot 18 has the same type as slot 3 but links and caches its own site, called from the
     * filter branch.
     */
    private static es.zensavia.transport.a.b newStoreCall( ) {
        final Linkage L = Linkage.cells.get(18);
        if (L == null) return processNewStoreCallBoot(
                
        );
        else try { return (es.zensavia.transport.a.b) ((CallSite) L.get()).getTarget().invokeExact(
                
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 18 separately, so a failure here does not affect the store field linked through
     * slot 3.
     */
    private static es.zensavia.transport.a.b processNewStoreCallBoot( ) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", storeType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(18, null, $t); }
        try { return (es.zensavia.transport.a.b) ((CallSite) LINK.get()).getTarget().invokeExact(
                
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }
    /**
     * Slot 19, registering the new record with the manager and returning an int.
     */
    private static int registerFilter( Object typeMask, Object info) {
        final Linkage L = Linkage.cells.get(19);
        if (L == null) return processRegisterFilterBoot(
                typeMask, info
        );
        else try { return (int) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask, info
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 19 with objectObjectIntType().
     */
    private static int processRegisterFilterBoot( Object typeMask, Object info) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectIntType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(19, null, $t); }
        try { return (int) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask, info
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    /**
     * Two Object parameters returning int, used only by slot 19.
     */
    private static MethodType objectObjectIntType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(int.class, parameters);
    }
    /**
     * Slot 20, turning the filter into an Object that a() then casts to byte[].
     */
    private static Object toObject( Object typeMask) {
        final Linkage L = Linkage.cells.get(20);
        if (L == null) return processToObjectBoot(
                typeMask
        );
        else try { return (Object) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 20 with objectReturnType(); the (Object) cast on the result is still needed for
     * invokeExact.
     */
    private static Object processToObjectBoot( Object typeMask) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectReturnType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(20, null, $t); }
        try { return (Object) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    /**
     * One Object in, Object out, used only by slot 20.
     */
    private static MethodType objectReturnType() {
        Class<?>[] parameters = new Class<?>[]{Object.class};
        return MethodType.methodType(Object.class, parameters);
    }
    /**
     * Slot 21 shares its type with slot 15 but has its own target, called with a width of 64 in
     * the filter branch.
     */
    private static boolean applyRange2( Object typeMask, int fromIndex, int range) {
        final Linkage L = Linkage.cells.get(21);
        if (L == null) return processApplyRange2Boot(
                typeMask, fromIndex, range
        );
        else try { return (boolean) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask, fromIndex, range
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 21 with objectIntIntBooleanType().
     */
    private static boolean processApplyRange2Boot( Object typeMask, int fromIndex, int range) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntIntBooleanType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(21, null, $t); }
        try { return (boolean) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask, fromIndex, range
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }
    /**
     * Slot 22, the last step building the inner handler's message from the StringBuilder.
     */
    private static String errorText( Object typeMask) {
        final Linkage L = Linkage.cells.get(22);
        if (L == null) return processErrorTextBoot(
                typeMask
        );
        else try { return (String) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 22 with objectToStringType().
     */
    private static String processErrorTextBoot( Object typeMask) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(22, null, $t); }
        try { return (String) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }
    /**
     * Slot 23 appends the exception text to the inner handler's builder and returns a
     * StringBuilder for errorText.
     */
    private static StringBuilder appendTo( Object typeMask, Object data) {
        final Linkage L = Linkage.cells.get(23);
        if (L == null) return processAppendToBoot(
                typeMask, data
        );
        else try { return (StringBuilder) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask, data
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 23 with pairBuilderType().
     */
    private static StringBuilder processAppendToBoot( Object typeMask, Object data) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairBuilderType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(23, null, $t); }
        try { return (StringBuilder) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask, data
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    /**
     * Two Object parameters returning StringBuilder, shared by slots 23 and 26.
     */
    private static MethodType pairBuilderType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }
    /**
     * Slot 24, deriving the text of the exception caught in the filter branch.
     */
    private static String exceptionText( Object typeMask) {
        final Linkage L = Linkage.cells.get(24);
        if (L == null) return processExceptionTextBoot(
                typeMask
        );
        else try { return (String) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 24 with objectToStringType().
     */
    private static String processExceptionTextBoot( Object typeMask) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(24, null, $t); }
        try { return (String) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }
    /**
     * Slot 25, the last step building the outer handler's message.
     */
    private static String wrapError( Object typeMask) {
        final Linkage L = Linkage.cells.get(25);
        if (L == null) return processWrapErrorBoot(
                typeMask
        );
        else try { return (String) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 25; a failure here throws from inside the outer catch and replaces the
     * IllegalStateException.
     */
    private static String processWrapErrorBoot( Object typeMask) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(25, null, $t); }
        try { return (String) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }

    }

    /**
     * Slot 26 appends the outer handler's exception text to its builder.
     */
    private static StringBuilder appendError(Object typeMask, Object data) {
        final Linkage L = Linkage.cells.get(26);
        if (L == null) return processAppendErrorBoot(
                typeMask, data
        );
        else try { return (StringBuilder) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask, data
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }

    /**
     * Links slot 26 with pairBuilderType().
     */
    private static StringBuilder processAppendErrorBoot(Object typeMask, Object data) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairBuilderType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(26, null, $t); }
        try { return (StringBuilder) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask, data
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }

    /**
     * Slot 27, deriving the text of the exception caught by the outer handler.
     */
    private static String errorMessage(Object typeMask) {
        final Linkage L = Linkage.cells.get(27);
        if (L == null) return processErrorMessageBoot(
                typeMask
        );
        else try { return (String) ((CallSite) L.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }
    /**
     * Links slot 27 with objectToStringType().
     */
    private static String processErrorMessageBoot(Object typeMask) {
        Linkage LINK = null;
        try { LINK = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToStringType(), ""), null); } catch (LinkageError $t) { LINK = Linkage.<CallSite>keep(27, null, $t); }
        try { return (String) ((CallSite) LINK.get()).getTarget().invokeExact(
                typeMask
        ); } catch (Throwable $ex) { throw Linkage.<RuntimeException>pass($ex); }
    }


    /**
     * One immutable table entry that holds either a linked value or the LinkageError that stopped
     * it.
     */
    private static final class Linkage {

        /**
         * 28 slots, indices 0 to 27, one per wrapper, with slot 1 holding the bootstrap handle; a
         * new wrapper needs a slot number no other wrapper uses and a bigger array.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(28);
        /**
         * A CallSite in most slots, a MethodHandle in slot 1, and null when error is set.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet fills only an empty slot, so the first writer wins and later results are
         * dropped. Returning cells.get(slot) gives every caller the stored entry, which may come
         * from another thread.
         */
        static Linkage keep(int slot, Object value, LinkageError error) {
            cells.compareAndSet(
                    slot,
                    null,
                    new Linkage(value, error)
            );
            return cells.get(slot);
        }
        /**
         * Once a failure is stored it is thrown on every call, so a slot that failed to link is
         * never retried for the life of the class.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with the lookup, name, type and data in that order. The result must
         * be a CallSite whose target type equals args[2], the expected MethodType.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object candidate = bootstrap.invokeWithArguments(args);
                if (!(candidate instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // Catches a bootstrap that returns a site of the wrong shape at link time, instead
                // of failing later in invokeExact.
                if (!((CallSite) candidate).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return candidate;
            } catch (Error e) {
                // Errors, including the WrongMethodTypeException's sibling LinkageErrors, pass
                // unchanged; other throwables are wrapped below.
                throw e;
            } catch (Throwable t) {
                // The two exceptions thrown in this try are not Errors, so they end up as the
                // cause of this BootstrapMethodError.
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Runs a bootstrap whose first parameter is MethodHandles.Lookup and returns its result
         * passed through an identity handle for the class in args[2], which converts the value to
         * that type.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                // Fewer than two parameters, or a first parameter other than Lookup, is rejected
                // before the bootstrap is called.
                if (bootstrap.type ().parameterCount() < 2
                        ||
                        bootstrap.type ().parameterType(0) != MethodHandles. Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2])
                        .invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }
        /**
         * Turns a reflective failure into the matching LinkageError. If the cause already is a
         * LinkageError it is returned as it stands, with no new wrapper.
         */
        static LinkageError failure(ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
            }
            // IncompatibleClassChangeError is the default. The three checks below replace it for
            // access, missing method and missing field failures; these exception types are
            // distinct, so at most one check applies.
            LinkageError e = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                e = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                e = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                e = new NoSuchFieldError(ex.getMessage());
            }
            // The cause is the original cause when there is one, otherwise the reflective
            // exception itself.
            e.initCause(
                    ex . getCause() == null ?
                            ex : ex.getCause()
            );
            return e;
        }
        /**
         * Throws t as it stands, checked or not, without wrapping. Callers infer T as
         * RuntimeException so no catch is forced, and the declared return value is never produced,
         * which is why the call sites write throw in front.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
