/*
 * Handles one XML request file: it parses the file, reads a relative path and an action name, may
 * replace the action depending on other nodes, looks up a table record for the path, and then runs
 * one of three operations against the shared transport and sink fields. Every outside call goes
 * through a small static helper. On first use the helper links a call site through the Ko
 * bootstrap, caches it, or the LinkageError it failed with, in its own numbered Linkage cell, and
 * then calls the target with invokeExact. Any failure inside the handler is logged and rethrown as
 * an IllegalStateException.
 */
package es.zensavia.transport.a.a.a.a;

import com.duprasville.guava.probably.CuckooFilter;

import es.zensavia.transport.h.f;
import es.zensavia.transport.j;
import es.zensavia.transport.m;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.dom4j.Document;
import org.dom4j.Node;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The single entry point is a(File, String). The rest of the class is helpers and linkage support
 * that only that method relies on.
 */
public class g implements b {
    private static final Logger log = LoggerFactory.getLogger(g.class);

    /**
     * createJ() runs first because its result is the argument to createTransport. Both are linked
     * through cells 2 and 0 while each instance initialises, so a linkage failure there surfaces
     * from the constructor.
     */
    private m transport = createTransport(createJ());
    /**
     * Linked through cell 3. The action-B path passes this same instance to store(), so every call
     * of a on this object shares it.
     */
    private es.zensavia.transport.a.b sink = createB();

    /**
     * Takes its request from the file alone. Every step that throws is caught at the outer catch,
     * so callers only ever see IllegalStateException from here, not the underlying checked
     * exceptions.
     */
    @Override
    public final void a(File file, String id) {
        String relativePath;
        try {
            log.debug(f$o.z(""));
            // selectSingleNode returns null when the XPath matches nothing, so a missing path node
            // makes getText throw NullPointerException. The outer catch then wraps that like any
            // other failure.
            Document document = es.zensavia.transport.util.k.a(file);
            relativePath = document.selectSingleNode(f$o.z("")).getText();
            log.debug(f$o.z(""), relativePath);

            String actionToTake = document.selectSingleNode(f$o.z("")).getText();
            log.debug(f$o.z(""), actionToTake);

            // The first rewrite happens only when the action matches this constant and a further
            // node is present. If the node is absent, the action read from the file is kept.
            if( matchesKey(actionToTake, f$o.z("")) ) {
                Node node = document.selectSingleNode(f$o.z(""));
                if( null != node ) {
                    actionToTake = f$o.z("");
                    log.debug(f$o.z(""),
                            f$o.z(""), actionToTake);
                }
            }

            // This test sees the action as it may already have been changed by the first rewrite.
            // The two rewrites therefore chain rather than both judging the raw file value.
            if( check(actionToTake, f$o.z("")) ) {
                List<Node> nodes = document.selectNodes(f$o.z(""));
                // Adds countOf over the text of every matched node in int arithmetic, which wraps
                // on overflow. An empty node list sums to 0. For example, counts 1, 0 and 2 give 3
                // and lead to the node check, while counts 0, 0 and 0 give 0 and take the first
                // branch.
                int actionsToTake = nodes.stream().mapToInt(node -> countOf(node.getText())).sum();
                if( 0 == actionsToTake ) {
                    actionToTake = f$o.z("");
                }
                else {
                    Node node = document.selectSingleNode(f$o.z(""));
                    if( node == null ) {
                        actionToTake = f$o.z("");
                    }
                }
                log.debug(f$o.z(""),
                        f$o.z(""), actionToTake);
            }

            // The type name is resolved from the constant k.aU before the lookup, and findFile
            // takes it as its third argument alongside the transport and path.
            String typeName = resolveName(es.zensavia.transport.k.aU);
            f tableRecord = findFile(transport, relativePath, typeName);

            // A null record means nothing was found for the path. The exception thrown here is
            // itself caught at the outer catch and wrapped a second time.
            if( null == tableRecord ) {
                log.warn(f$o.z(""), relativePath);
                throw new IllegalStateException(format(f$o.z(""), new Object[]{relativePath}));
            }

            // string switch: hash first, then an equality check against the expected value
            int choice = -1;
            // switchKey returns an int that picks a case. Each case then confirms with its own
            // equality helper, since different strings can share the same int. With no match,
            // choice stays -1 and the default branch returns without acting.
            switch (switchKey(actionToTake)) {
                case -2081881145:
                    if (matchesA(actionToTake, f$o.z(""))) {
                        choice = 0;
                    }
                    break;
                case -587490634:
                    if (matchesC(actionToTake, f$o.z(""))) {
                        choice = 2;
                    }
                    break;
                case -543852386:
                    if (matchesB(actionToTake, f$o.z(""))) {
                        choice = 1;
                    }
                    break;
                default:
                    break;
            }

            switch (choice) {
                case 0:
                    // Action A passes only the record's a() value to the transport and does not
                    // look at d().
                    applyA(transport, tableRecord.a());
                    break;
                case 1:
                    // Only a record whose d() equals 132 has its b() bytes stored into the sink
                    // before applyB runs. Any other d() instead goes to checkPair with the same
                    // 132.
                    if( tableRecord.d() == 132 ) {
                        store(sink, tableRecord.b());
                        applyB(transport, tableRecord.a());
                    }
                    else {
                        checkPair(transport, tableRecord.a(), 132);
                    }
                    break;
                case 2:
                    // An exception here is wrapped once at the inner catch. That
                    // IllegalStateException then reaches the outer catch and is wrapped again, so
                    // the caller sees two layers.
                    try {
                        log.debug(f$o.z(""));
                        // The filter is built from the whole parsed document, not from a single
                        // node.
                        CuckooFilter cuckoo = buildFilter(document);

                        String chainIdsProperty = keyName(es.zensavia.transport.k.aX);
                        // The new record instance carries the key name resolved from k.aX and the
                        // same relative path that was used for the lookup.
                        es.zensavia.transport.h.g recordInstances = new es.zensavia.transport.h.g();
                        recordInstances.a(chainIdsProperty);
                        recordInstances.c(relativePath);

                        createBInstance();

                        // unwrap's result must really be a byte[]. Anything else throws
                        // ClassCastException, which the inner catch turns into an
                        // IllegalStateException. The 256 is passed as the record's second
                        // constructor argument.
                        f record = new f((byte[]) unwrap(cuckoo),
                                256,
                                recordInstances);

                        // The new record is handed to the transport before checkPairB runs against
                        // the looked-up record's a() with 64. That order means the check runs
                        // after the store.
                        storeResult(transport, record);
                        checkPairB(transport, tableRecord.a(), 64);
                    }
                    catch (Exception e) {
                        log.error(f$o.z(""), e);
                        throw new IllegalStateException(describe(appendText(new StringBuilder(f$o.z("")), exceptionText(e))));
                    }
                    break;

                // An action that matched none of the three cases returns here silently, after the
                // record lookup has already succeeded.
                default:
                    return;
            }
            return;
        } catch (Exception e) {
            // This is the last catch for the whole method. Checked and unchecked exceptions alike
            // end up as one IllegalStateException whose message is built from a constant prefix
            // and exceptionMessage(e).
            log.error(f$o.z(""), e);
            throw new IllegalStateException(describeError(appendMessage(new StringBuilder(f$o.z("")), exceptionMessage(e))));
        }
    }

    // Bootstrap for the call sites below: decodes owner class, member name and descriptor
    // from the encoded data, keyed by the first eight chars of the key, and binds a constant call site.
    private static Object Ko(Object lookup, Object nameA, Object type, Object nameB) {
        // done is set to 2 before any work, so an exception that reaches the catch at 250
        // continues the loop, finds done non-zero and falls through to the BootstrapMethodError.
        // The loop body therefore runs at most once.
        int done = 0;
        while (done == 0) {
            MethodHandle target;
            try {
                done = 2;
                int a = 0, b = 0, c = 0, d = 0;
                int[] key = new int[4];
                int part = 0;
                char[] keyChars;
                // The first pass tries nameA as a char[]. If that cast fails, part is already 2,
                // so continue re-enters the loop and the String branch converts it instead. Either
                // type is accepted.
                while (true) {
                    if (part != 0) {
                        keyChars = ((String) nameA).toCharArray();
                        break;
                    }
                    try {
                        part = 2;
                        keyChars = (char[]) nameA;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                // Packs the first eight chars pairwise into four ints, the odd char in the high
                // half. Chars 0x41 then 0x42 give 0x00420041. Fewer than eight chars throws
                // ArrayIndexOutOfBoundsException, which ends in BootstrapMethodError.
                key[0] = keyChars[1] << 16 | keyChars[0];
                key[1] = keyChars[3] << 16 | keyChars[2];
                key[2] = keyChars[5] << 16 | keyChars[4];
                key[3] = keyChars[7] << 16 | keyChars[6];
                int dataPart = 0;
                char[] chars;
                // Accepts nameB as either char[] or String, as above. A char[] argument is then
                // changed in place by the loop below, while a String yields a fresh array from
                // toCharArray.
                while (true) {
                    if (dataPart != 0) {
                        chars = ((String) nameB).toCharArray();
                        break;
                    }
                    try {
                        dataPart += 2;
                        chars = (char[]) nameB;
                    } catch (Exception e) {
                        continue;
                    }
                    break;
                }
                int length = chars.length;
                // At the start of every eight-char block, 48 mixing rounds update a, b, c and d
                // using the key. The state is not reset between blocks, so each block depends on
                // all earlier ones.
                for (int j = 0; j < length; j++) {
                    if (j % 8 == 0) {
                        for (int k = 0; k <= 47; k++) {
                            b += a + (a << 6 ^ a >> 8) + (key[k % 4] + k);
                            a += b + (b << 6 ^ b >> 8) + (key[k % 4] + k);
                            d += c + (c << 6 ^ c >> 8) + (key[k % 4] + k);
                            c += d + (d << 6 ^ d >> 8) + (key[k % 4] + k);
                        }
                    }
                    // Each position is XORed with one of four values chosen by j % 8. The high
                    // halves of a and c are used, and b and d as they are. The cast to char keeps
                    // only the low 16 bits.
                    switch (j % 8) {
                        case 0:
                            chars[j] = (char) (a >> 16 ^ chars[j]);
                            break;
                        case 1:
                            chars[j] = (char) (b ^ chars[j]);
                            break;
                        case 2:
                            chars[j] = (char) (c >> 16 ^ chars[j]);
                            break;
                        case 3:
                            chars[j] = (char) (d ^ chars[j]);
                            break;
                        case 4:
                            chars[j] = (char) (a >> 16 ^ chars[j]);
                            break;
                        case 5:
                            chars[j] = (char) (b ^ chars[j]);
                            break;
                        case 6:
                            chars[j] = (char) (c >> 16 ^ chars[j]);
                            break;
                        case 7:
                            chars[j] = (char) (d ^ chars[j]);
                            break;
                        default:
                            break;
                    }
                }
                // In the transformed array, chars[0] selects the lookup kind, chars[1] is the
                // class-name length, and the name starts at index 2. Next comes the member-name
                // length, then the name, and the descriptor takes the rest. If chars[1] is 5 and
                // the member name is 3 long, the length sits at index 7, the name at 8 and the
                // descriptor at 11.
                Class<?> cls = Class.forName(new String(chars, 2, chars[1]));
                MethodHandle handle;
                // A value of 184 selects a static lookup. Any other value resolves a virtual
                // method, whose receiver becomes the first parameter of the handle.
                switch (chars[0]) {
                    case 184:
                        handle = ((MethodHandles.Lookup) lookup).findStatic(
                                cls,
                                new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                MethodType.fromMethodDescriptorString(
                                        new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                                        g.class.getClassLoader()));
                        break;
                    default:
                        handle = ((MethodHandles.Lookup) lookup).findVirtual(
                                cls,
                                new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                                MethodType.fromMethodDescriptorString(
                                        new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                                        g.class.getClassLoader()));
                        break;
                }
                // asType adapts the handle to the call site's MethodType. If that is impossible it
                // throws WrongMethodTypeException, which again ends in BootstrapMethodError.
                target = handle.asType((MethodType) type);
            } catch (Exception e) {
                continue;
            }
            // A ConstantCallSite never changes target, so the method chosen here holds for the
            // lifetime of the cell that keeps it.
            return new ConstantCallSite(target);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Same pattern as every helper below. Read the cell, link it on a miss, cache either the
     * CallSite or the LinkageError, then call the target. This one uses cell 0 and the (Object)m
     * type.
     */
    private static m createTransport(Object source) {
        Linkage cell = Linkage.cells.get(0);
        if (cell == null) {
            try {
                // site() passes the lookup, the two strings and the type to the bootstrap in the
                // order of Ko's parameters. It then checks that the resulting target type equals
                // transportType().
                cell = Linkage.keep(0,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", transportType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                // The error is cached, not retried, so every later call rethrows the same
                // LinkageError from cell.get() without linking again.
                cell = Linkage.keep(0, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            // invokeExact needs the call's static types to match the target type exactly, which is
            // why source stays Object and the result is cast to m.
            return (m) mh.invokeExact(source);
        } catch (Throwable t) {
            // Rethrows whatever the target threw unchanged, including checked exceptions, which
            // a() then catches as Exception.
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 1 holds the handle to a static method of g whose type is (Object, Object, Object,
     * Object)Object, the same shape as Ko. Every other helper needs it before linking its own
     * site.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage cell = Linkage.cells.get(1);
        if (cell == null) {
            try {
                cell = Linkage.keep(1, MethodHandles.lookup().findStatic(g.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException reflectiveOperationException) {
                // A ReflectiveOperationException becomes a LinkageError before caching, so
                // cell.get() can rethrow it as an unchecked error.
                cell = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle) cell.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] types = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, types);
    }

    /**
     * Must equal the target type exactly, since site() rejects any call site whose target type
     * differs from this MethodType.
     */
    private static MethodType transportType() {
        Class<?>[] types = {Object.class};
        return MethodType.methodType(m.class, types);
    }

    /**
     * Cell 2. It takes no arguments and returns j, matching jType().
     */
    private static j createJ() {
        Linkage cell = Linkage.cells.get(2);
        if (cell == null) {
            try {
                cell = Linkage.keep(2,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", jType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(2, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (j) mh.invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType jType() {
        Class<?>[] types = {};
        return MethodType.methodType(j.class, types);
    }

    /**
     * Cell 3. It returns es.zensavia.transport.a.b and is used only to initialise sink.
     */
    private static es.zensavia.transport.a.b createB() {
        Linkage cell = Linkage.cells.get(3);
        if (cell == null) {
            try {
                cell = Linkage.keep(3,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", bType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(3, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (es.zensavia.transport.a.b) mh.invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType bType() {
        Class<?>[] types = {};
        return MethodType.methodType(es.zensavia.transport.a.b.class, types);
    }

    /**
     * Cell 4. It decides whether the first action rewrite may happen.
     */
    private static boolean matchesKey(Object value, Object expected) {
        Linkage cell = Linkage.cells.get(4);
        if (cell == null) {
            try {
                cell = Linkage.keep(4,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(4, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (boolean) mh.invokeExact(value, expected);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Shared by cells 4, 5, 11, 12 and 13. Each of them takes two Objects and returns a boolean.
     */
    private static MethodType pairType() {
        Class<?>[] types = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, types);
    }

    /**
     * Cell 5. It gates the counting rewrite of the action.
     */
    private static boolean check(Object value, Object expected) {
        Linkage cell = Linkage.cells.get(5);
        if (cell == null) {
            try {
                cell = Linkage.keep(5,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(5, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (boolean) mh.invokeExact(value, expected);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 6. It turns one node's text into the int that is summed in a().
     */
    private static int countOf(Object value) {
        Linkage cell = Linkage.cells.get(6);
        if (cell == null) {
            try {
                cell = Linkage.keep(6,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(6, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (int) mh.invokeExact(value);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Shared with switchKey in cell 10.
     */
    private static MethodType intType() {
        Class<?>[] types = {Object.class};
        return MethodType.methodType(int.class, types);
    }

    /**
     * Cell 7. It returns the table record, or null, which a() treats as not found.
     */
    private static f findFile(Object transport2, Object path, Object keyName) {
        Linkage cell = Linkage.cells.get(7);
        if (cell == null) {
            try {
                cell = Linkage.keep(7,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", findFileType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(7, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (f) mh.invokeExact(transport2, path, keyName);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType findFileType() {
        Class<?>[] types = {Object.class, Object.class, Object.class};
        return MethodType.methodType(f.class, types);
    }

    /**
     * Cell 8. stringType is shared by cells 8, 19, 24, 26, 27 and 29.
     */
    private static String resolveName(Object value) {
        Linkage cell = Linkage.cells.get(8);
        if (cell == null) {
            try {
                cell = Linkage.keep(8,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(8, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (String) mh.invokeExact(value);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType stringType() {
        Class<?>[] types = {Object.class};
        return MethodType.methodType(String.class, types);
    }

    /**
     * Cell 9. The Object[] is passed as one parameter of array type, matching formatType(), rather
     * than spread out.
     */
    private static String format(Object format, Object[] args) {
        Linkage cell = Linkage.cells.get(9);
        if (cell == null) {
            try {
                cell = Linkage.keep(9,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", formatType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(9, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (String) mh.invokeExact(format, args);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType formatType() {
        Class<?>[] types = {Object.class, Object[].class};
        return MethodType.methodType(String.class, types);
    }

    /**
     * Cell 10. Its int result drives the first switch in a().
     */
    private static int switchKey(Object value) {
        Linkage cell = Linkage.cells.get(10);
        if (cell == null) {
            try {
                cell = Linkage.keep(10,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(10, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (int) mh.invokeExact(value);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 11. A true result confirms action A, so choice becomes 0.
     */
    private static boolean matchesA(Object value, Object expected) {
        Linkage cell = Linkage.cells.get(11);
        if (cell == null) {
            try {
                cell = Linkage.keep(11,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(11, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (boolean) mh.invokeExact(value, expected);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 12. A true result gives choice 2, the filter path, even though this helper's cell index
     * comes before matchesB's.
     */
    private static boolean matchesC(Object value, Object expected) {
        Linkage cell = Linkage.cells.get(12);
        if (cell == null) {
            try {
                cell = Linkage.keep(12,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(12, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (boolean) mh.invokeExact(value, expected);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 13. A true result gives choice 1.
     */
    private static boolean matchesB(Object value, Object expected) {
        Linkage cell = Linkage.cells.get(13);
        if (cell == null) {
            try {
                cell = Linkage.keep(13,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", pairType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(13, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (boolean) mh.invokeExact(value, expected);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 14. objectIntType returns void and is shared with applyB in cell 16.
     */
    private static void applyA(Object transport2, int value) {
        Linkage cell = Linkage.cells.get(14);
        if (cell == null) {
            try {
                cell = Linkage.keep(14,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(14, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            mh.invokeExact(transport2, value);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectIntType() {
        Class<?>[] types = {Object.class, int.class};
        return MethodType.methodType(void.class, types);
    }

    /**
     * Cell 15. It writes the record's bytes into the sink and returns a boolean.
     */
    private static boolean store(Object sink2, byte[] value) {
        Linkage cell = Linkage.cells.get(15);
        if (cell == null) {
            try {
                cell = Linkage.keep(15,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", storeType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(15, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (boolean) mh.invokeExact(sink2, value);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType storeType() {
        Class<?>[] types = {Object.class, byte[].class};
        return MethodType.methodType(boolean.class, types);
    }

    /**
     * Cell 16. It runs only after store() on the d() == 132 path.
     */
    private static void applyB(Object transport2, int value) {
        Linkage cell = Linkage.cells.get(16);
        if (cell == null) {
            try {
                cell = Linkage.keep(16,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(16, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            mh.invokeExact(transport2, value);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 17. objectIntIntType is shared with checkPairB in cell 23.
     */
    private static boolean checkPair(Object transport2, int mask, int expected) {
        Linkage cell = Linkage.cells.get(17);
        if (cell == null) {
            try {
                cell = Linkage.keep(17,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntIntType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(17, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (boolean) mh.invokeExact(transport2, mask, expected);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectIntIntType() {
        Class<?>[] types = {Object.class, int.class, int.class};
        return MethodType.methodType(boolean.class, types);
    }

    /**
     * Cell 18. It receives the parsed Document typed as Object.
     */
    private static CuckooFilter buildFilter(Object filterInput) {
        Linkage cell = Linkage.cells.get(18);
        if (cell == null) {
            try {
                cell = Linkage.keep(18,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", filterType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(18, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (CuckooFilter) mh.invokeExact(filterInput);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType filterType() {
        Class<?>[] types = {Object.class};
        return MethodType.methodType(CuckooFilter.class, types);
    }

    /**
     * Cell 19. It resolves the key name from k.aX for the new record.
     */
    private static String keyName(Object value) {
        Linkage cell = Linkage.cells.get(19);
        if (cell == null) {
            try {
                cell = Linkage.keep(19,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(19, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (String) mh.invokeExact(value);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 20 is linked separately from createB's cell 3, even though both use the same bType().
     */
    private static es.zensavia.transport.a.b createBInstance() {
        Linkage cell = Linkage.cells.get(20);
        if (cell == null) {
            try {
                cell = Linkage.keep(20,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", bType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(20, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (es.zensavia.transport.a.b) mh.invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 21. It hands the new record to the transport and returns an int.
     */
    private static int storeResult(Object transport2, Object record) {
        Linkage cell = Linkage.cells.get(21);
        if (cell == null) {
            try {
                cell = Linkage.keep(21,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectIntType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(21, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (int) mh.invokeExact(transport2, record);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectObjectIntType() {
        Class<?>[] types = {Object.class, Object.class};
        return MethodType.methodType(int.class, types);
    }

    /**
     * Cell 22. Its Object result is cast to byte[] by the caller in a().
     */
    private static Object unwrap(Object value) {
        Linkage cell = Linkage.cells.get(22);
        if (cell == null) {
            try {
                cell = Linkage.keep(22,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(22, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (Object) mh.invokeExact(value);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType objectType() {
        Class<?>[] types = {Object.class};
        return MethodType.methodType(Object.class, types);
    }

    /**
     * Cell 23. It is called with mask 64 after storeResult.
     */
    private static boolean checkPairB(Object transport2, int mask, int expected) {
        Linkage cell = Linkage.cells.get(23);
        if (cell == null) {
            try {
                cell = Linkage.keep(23,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntIntType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(23, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (boolean) mh.invokeExact(transport2, mask, expected);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 24. It turns the inner catch's StringBuilder into the message text.
     */
    private static String describe(Object value) {
        Linkage cell = Linkage.cells.get(24);
        if (cell == null) {
            try {
                cell = Linkage.keep(24,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(24, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (String) mh.invokeExact(value);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 25. It appends the inner exception's text to the prefix builder.
     */
    private static StringBuilder appendText(Object builder, Object text) {
        Linkage cell = Linkage.cells.get(25);
        if (cell == null) {
            try {
                cell = Linkage.keep(25,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(25, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (StringBuilder) mh.invokeExact(builder, text);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType appendType() {
        Class<?>[] types = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, types);
    }

    /**
     * Cell 26. It produces text from the inner catch's exception.
     */
    private static String exceptionText(Object error) {
        Linkage cell = Linkage.cells.get(26);
        if (cell == null) {
            try {
                cell = Linkage.keep(26,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(26, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (String) mh.invokeExact(error);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 27. It works like describe but for the outer catch.
     */
    private static String describeError(Object value) {
        Linkage cell = Linkage.cells.get(27);
        if (cell == null) {
            try {
                cell = Linkage.keep(27,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(27, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (String) mh.invokeExact(value);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 28. It appends the outer exception's text.
     */
    private static StringBuilder appendMessage(Object builder, Object text) {
        Linkage cell = Linkage.cells.get(28);
        if (cell == null) {
            try {
                cell = Linkage.keep(28,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(28, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (StringBuilder) mh.invokeExact(builder, text);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Cell 29, the last of the 30 cells.
     */
    private static String exceptionMessage(Object error) {
        Linkage cell = Linkage.cells.get(29);
        if (cell == null) {
            try {
                cell = Linkage.keep(29,
                        Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError linkageError) {
                cell = Linkage.keep(29, null, linkageError);
            }
        }
        try {
            MethodHandle mh = ((CallSite) cell.get()).getTarget();
            return (String) mh.invokeExact(error);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    // Caches, per cell, either the linked value or the linkage error it failed with.
    private static final class Linkage {
        /**
         * Indices 0 to 29 are each owned by exactly one helper above. The array length must grow
         * if a helper with a new index is added.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(30);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }
        /**
         * compareAndSet installs only if the slot is still null. When two threads race, both
         * return the first stored Linkage and the later value is dropped.
         */
        static Linkage keep(int id, Object value, LinkageError error) {
            cells.compareAndSet(id, null, new Linkage(value, error));
            return cells.get(id);
        }
        /**
         * A cached failure is thrown again on every call, so a cell that failed once stays failed.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * bootstrapArguments[2] is the MethodType, since index 0 is the lookup. Errors pass
         * through as they are, and any other throwable is wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrapMethod, Object... bootstrapArguments) {
            try {
                Object result = bootstrapMethod.invokeWithArguments(bootstrapArguments);
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(bootstrapArguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }
        /**
         * Requires a bootstrap with at least two parameters whose first is typed Lookup. The
         * result is passed through an identity handle of the class in bootstrapArguments[2], which
         * checks the value against that type.
         */
        static Object constant(MethodHandle bootstrapMethod, Object... bootstrapArguments) {
            try {
                if (bootstrapMethod.type().parameterCount() < 2 || bootstrapMethod.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) bootstrapArguments[2]).invoke(bootstrapMethod.invokeWithArguments(bootstrapArguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }
        /**
         * A LinkageError cause is returned directly. Otherwise the exception type picks a matching
         * error, with IncompatibleClassChangeError as the fallback. These exception types are
         * disjoint, so at most one of the later ifs replaces it.
         */
        static LinkageError failure(ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }

        // Rethrows any throwable unchanged, checked or not.
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            // Because T is erased, this cast is never checked. The declared RuntimeException
            // return type only lets callers write "throw Linkage.pass(t)" so the compiler sees the
            // method end.
            throw (T) throwable;
        }
    }
}
