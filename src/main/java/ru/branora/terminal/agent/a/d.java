/*
 * Replicates data both ways between the stores held by primaryDb and secondaryDb, in three layers:
 * TransportFiles groups, TransportRepository entries and TransportDao index records. execute pulls
 * from the secondary into the primary, and executeAlt pushes from the primary into the secondary,
 * visiting the layers in the reverse order. In each layer the private a helpers copy only records
 * whose key the target lookup does not find, and separate loops then adjust a status value on
 * records that are already present. Literal values and many outside calls go through static
 * helpers that link a call site once through Wf. The linked site is cached in a 28-slot Linkage
 * array that all threads and instances share.
 */
package ru.branora.terminal.agent.a;

import es.zensavia.transport.b.Envelope;
import es.zensavia.transport.TransportFiles;
import es.zensavia.transport.TransportDao;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Двунаправленная репликация между двумя хранилищами.
 */
public final class d extends AgentDbTask {

    /**
     * Source is secondaryDb and target is primaryDb throughout this method. The order is groups,
     * then store entries and their status, then index records, then the directory preparation in
     * e(), then the index status. Each status loop runs after the copy step for its own layer.
     */
    @Override
    public final void execute() {
        a.debug(d$c.C(""), secondaryDb.i(), primaryDb.i());

        a.debug(d$c.C(""));
        TransportFiles targetGroups = primaryDb.f();
        TransportFiles sourceGroups = secondaryDb.f();
        // Adds to the primary only those groups whose f() key the primary lookup returns null for.
        // Groups already present are not compared or overwritten.
        a(sourceGroups, targetGroups);
        a.debug(d$c.C(""));

        a.debug(d$c.C(""));
        es.zensavia.transport.TransportRepository targetStore = primaryDb.e();
        es.zensavia.transport.TransportRepository sourceStore = secondaryDb.e();
        // This copy passes to targetStore.a every source entry whose b() key the target lookup did
        // not find. The loop below needs this to have run first, because it calls c() on the
        // target lookup result without checking it for null.
        a(sourceStore, targetStore);
        a.debug(d$c.C(""));

        // Lists only the source summaries that match the single filter value produced by
        // selectFlag(1). For each one, the matching target entry is updated only when its c() is
        // not already 1. A rerun therefore skips entries that were set to 1 earlier.
        List<es.zensavia.transport.b.Summary> filesToSync = sourceStore.b(new Integer[]{selectFlag(1)});
        for (es.zensavia.transport.b.Summary sourceFileInfo : filesToSync) {
            es.zensavia.transport.b.Entry targetFileInfo = targetStore.a(sourceFileInfo.b(), new Integer[0]);
            if (targetFileInfo.c() != 1) {
                // Fetches the full source record by the summary's a() id, boxed through
                // toLongKey's linked call site, and passes that record's g() to targetStore.a
                // together with the value 1.
                targetStore.a(targetFileInfo, 1, sourceStore.a(toLongKey(sourceFileInfo.a())).g());
            }
        }
        a.debug(d$c.C(""));
        a.debug(d$c.C(""));

        a.debug(d$c.C(""));
        TransportDao targetIndex = primaryDb.d();
        TransportDao sourceIndex = secondaryDb.d();
        // Copies index records in the four selected kinds from the secondary to the primary. The
        // lookup key is h(), and records that are already present are left as they are.
        a(sourceIndex, targetIndex);
        this.e();
        a.debug(d$c.C(""));

        // Uses the same pattern as the store loop. Record ids come from the secondary filtered by
        // selectFlagIndex(1), and a target record is passed to targetIndex.a with 1 and the source
        // record's f() only when its d() is not 1.
        List<Long> tidsToSync = sourceIndex.b(new Integer[]{selectFlagIndex(1)});
        for (Long tid : tidsToSync) {
            Envelope download = sourceIndex.a(toLongKeyIndex(tid));
            Envelope copy = targetIndex.a(download.h(), new Integer[0]);
            if (copy.d() != 1) {
                targetIndex.a(copy, 1, download.f());
            }
        }
        a.debug(d$c.C(""));
        a.debug(d$c.C(""));
    }

    /**
     * Source is primaryDb and target is secondaryDb. Index records missing on the primary are
     * marked on the secondary before the primary's records are copied across. Store entries are
     * handled the same way, and groups are copied last.
     */
    @Override
    public final void executeAlt() {
        a.debug(d$c.C(""), primaryDb.i(), secondaryDb.i());

        a.debug(d$c.C(""));
        a.debug(d$c.C(""));
        TransportDao sourceIndex = primaryDb.d();
        TransportDao targetIndex = secondaryDb.d();

        // An empty filter array lists every index id held by the secondary. Only when that list is
        // empty does the info message replace the marking loop.
        List<Long> tidsToAdd = targetIndex.b(new Integer[0]);
        if (tidsToAdd.isEmpty()) {
            a.info(d$c.C(""));
        } else {
            for (Long tid : tidsToAdd) {
                Envelope targetTorrent = targetIndex.a(toLongKeyIndexNull(tid));
                Envelope copy = sourceIndex.a(targetTorrent.h(), new Integer[0]);

                // Only a secondary record whose h() key has no record on the primary is passed to
                // targetIndex.a with the value 2 and a null third argument. Records present on
                // both sides are untouched here.
                if (copy == null) {
                    targetIndex.a(targetTorrent, 2, null);
                }
            }
            a.debug(d$c.C(""));
        }

        // Pushes the primary's index records of the four selected kinds into the secondary. It
        // adds only the keys that the secondary lookup returns null for.
        a(primaryDb.d(), secondaryDb.d());
        a.debug(d$c.C(""));
        a.debug(d$c.C(""));

        es.zensavia.transport.TransportRepository sourceStore = primaryDb.e();
        es.zensavia.transport.TransportRepository targetStore = secondaryDb.e();
        a.debug(d$c.C(""));

        // The listing is filtered by two values, produced by selectFlagStore(8) and
        // selectFlagStoreZero(0), unlike the single value used for store status in execute.
        List<es.zensavia.transport.b.Summary> filesToAdd = targetStore.b(new Integer[]{selectFlagStore(8), selectFlagStoreZero(0)});
        if (filesToAdd.isEmpty()) {
            a.info(d$c.C(""));
        } else {
            for (es.zensavia.transport.b.Summary targetFileInfo : filesToAdd) {
                es.zensavia.transport.b.Entry copyFileInfo = sourceStore.a(targetFileInfo.b(), new Integer[0]);
                if (copyFileInfo == null) {
                    // For an entry that is absent on the primary, the secondary's own full record
                    // is fetched by its a() id and passed on with 1 and a byte array. The byte
                    // array is whatever encodeBytes returns for a string and UTF_8, and the cast
                    // throws ClassCastException if the linked target returns anything other than a
                    // byte[].
                    targetStore.a(targetStore.a(toLongKeyStore(targetFileInfo.a())), 1, (byte[]) encodeBytes(d$c.C(""),
                                                                                                             StandardCharsets.UTF_8));
                }
            }
            a.debug(d$c.C(""));
        }

        // Copies the store entries that are missing on the secondary, after the marking loop has
        // already run over the secondary's existing entries.
        a(sourceStore, targetStore);
        a.debug(d$c.C(""));
        a.debug(d$c.C(""));

        // Groups are copied last here, while execute copies them first.
        a(primaryDb.f(), secondaryDb.f());

        a.debug(d$c.C(""));
    }

    /**
     * Reads the secondary's index records that match selectFlagIndexTwo(2) and passes each
     * record's h() to the primary's b(). It then makes sure a directory named after that h()
     * exists under a work directory. A failure to create one directory is logged and the loop goes
     * on, but an IOException from building the work directory path ends the method with
     * IllegalStateException.
     */
    private void e() {
        a.debug(c$b.L(""));

        try {
            final TransportDao indexDb = primaryDb.d();
            final TransportDao indexOrigin = secondaryDb.d();

            // The work directory comes from a chain of linked calls: pathText into a File,
            // parentFileOf, toFile, parentOf, then joinPath with two more segments. The Path
            // result is turned into a File with Path.toFile. It is computed once, before the loop.
            final File tempPath = joinPath(parentOf(toFile(parentFileOf(new File(pathText(c$b.L("")))))),
                                           new String[]{c$b.L(""),
                                               c$b.L("")
                                           }).toFile();

            final List<Long> restoreTids = indexOrigin.b(new Integer[]{selectFlagIndexTwo(2)});
            for (Long restoreTid : restoreTids) {
                final Envelope download = indexOrigin.a(toLongKeyIndexTwo(restoreTid));
                // The primary is updated by b() before the directory check, so a directory
                // creation failure does not undo or skip that update.
                indexDb.b(download.h());

                // Each record gets its own subdirectory of tempPath, named by its h() value. Two
                // records with the same h() share one directory, and the second finds it already
                // present.
                final File restorePath = new File(tempPath, download.h());
                if (!exists(restorePath)) {
                    a.info(c$b.L(""), pathOf(restorePath));
                    try {
                        // The IOException caught here is the one createDirectories declares. The
                        // failure is only logged, so later records are still processed.
                        createDirectories(toPathObject(restorePath));
                    } catch (IOException ioe) {
                        a.warn(c$b.L(""), pathOfTwo(restorePath),
                               ioe);
                    }
                }
            }

            a.debug(c$b.L(""));
        } catch (IOException ioe) {
            a.error(c$b.L(""));
            throw new IllegalStateException(c$b.L(""));
        }
    }

    /**
     * Iterates the source listing from a(), fetches each full group by the listing item's a() key,
     * and then checks the target by the group's own f() key. The source and target lookups can
     * therefore use different keys for the same group.
     */
    private static void a(TransportFiles sourceGroups, TransportFiles targetGroups) {
        a.debug(d$c.C(""));
        for (es.zensavia.transport.b.FileInfo source : sourceGroups.a()) {
            es.zensavia.transport.b.FileRecord group = sourceGroups.b(source.a());
            if (targetGroups.b(group.f()) == null) {
                targetGroups.a(group);
            }
        }
        a.debug(d$c.C(""));
    }

    /**
     * An empty filter array lists all source summaries. A full source record is fetched only when
     * the target lookup by b() returns null, so this costs one extra read per missing entry and
     * none for entries already present.
     */
    private static void a(es.zensavia.transport.TransportRepository sourceStore, es.zensavia.transport.TransportRepository targetStore) {
        a.debug(c$b.L(""));
        List<es.zensavia.transport.b.Summary> filesToAdd = sourceStore.b(new Integer[0]);
        for (es.zensavia.transport.b.Summary sourceFileInfo : filesToAdd) {
            es.zensavia.transport.b.Entry targetFileInfo = targetStore.a(sourceFileInfo.b(), new Integer[0]);
            if (targetFileInfo == null) {
                targetStore.a(
                        sourceStore.a(toLongKeyCopy(sourceFileInfo.a())));
            }
        }
        a.debug(c$b.L(""));
    }

    /**
     * Copies source index records of four kinds, using the values from selectKindZero(0),
     * selectKindEight(8), selectKindOne(1) and selectKindTwelve(12). A record is passed whole to
     * targetIndex.a only when the target has nothing under its h() key, so an existing target
     * record is never replaced.
     */
    private static void a(TransportDao sourceIndex, TransportDao targetIndex) {
        a.debug(d$c.C(""));
        final List<Long> tids = sourceIndex.b(new Integer[]{selectKindZero(0), selectKindEight(8), selectKindOne(1),
                                                            selectKindTwelve(12)});
        for (Long tid : tids) {
            Envelope download = sourceIndex.a(toLongKeyCopyIndex(tid));
            Envelope copy = targetIndex.a(download.h(), new Integer[0]);
            if (copy == null) {
                targetIndex.a(download);
            }
        }
        a.debug(d$c.C(""));
    }

    // Связывает вызовы invokedynamic: расшифровывает описание целевого метода и возвращает его дескриптор
    private static Object Wf(Object lookup, Object section, Object type, Object salt) {
        // Acts as the bootstrap for every call site in this class: Linkage.site invokes it with
        // lookup, name, type and an extra argument, in that order. Any exception, including a
        // short key or a bad descriptor, becomes a BootstrapMethodError without a cause. The
        // returned ConstantCallSite keeps the same target for its whole life.
        MethodHandle handle;
        try {
            char[] secBuild = toChars(section);
            int[] key = new int[4];
            // Builds four 32-bit key words from the first eight chars of section, high char
            // shifted left 16 bits over the low char. For example, chars 0x0001 and 0x0002 at
            // positions 0 and 1 give 0x00020001. A section shorter than eight chars makes this
            // step fail.
            key[0] = secBuild[1] << 16 | secBuild[0];
            key[1] = secBuild[3] << 16 | secBuild[2];
            key[2] = secBuild[5] << 16 | secBuild[4];
            key[3] = secBuild[7] << 16 | secBuild[6];

            char[] data = toChars(salt);
            int length = data.length;
            int s1 = 0;
            int s2 = 0;
            int s3 = 0;
            int s4 = 0;
            // Transforms the salt chars in place with XOR. Every eight chars, the four int
            // accumulators are stirred by 48 more rounds that cycle through the key words, and int
            // overflow simply wraps. Within each block, positions 0 and 4 use the high half of s1,
            // 1 and 5 the low 16 bits of s2, 2 and 6 the high half of s3, and 3 and 7 the low 16
            // bits of s4.
            for (int index = 0; index < length; index++) {
                if (index % 8 == 0) {
                    for (int i = 0; i <= 47; i++) {
                        s2 += s1 + (s1 << 6 ^ s1 >> 8) + (key[i % 4] + i);
                        s1 += s2 + (s2 << 6 ^ s2 >> 8) + (key[i % 4] + i);
                        s4 += s3 + (s3 << 6 ^ s3 >> 8) + (key[i % 4] + i);
                        s3 += s4 + (s4 << 6 ^ s4 >> 8) + (key[i % 4] + i);
                    }
                }
                switch (index % 8) {
                    case 0:
                        data[index] = (char) (s1 >> 16 ^ data[index]);
                        break;
                    case 1:
                        data[index] = (char) (s2 ^ data[index]);
                        break;
                    case 2:
                        data[index] = (char) (s3 >> 16 ^ data[index]);
                        break;
                    case 3:
                        data[index] = (char) (s4 ^ data[index]);
                        break;
                    case 4:
                        data[index] = (char) (s1 >> 16 ^ data[index]);
                        break;
                    case 5:
                        data[index] = (char) (s2 ^ data[index]);
                        break;
                    case 6:
                        data[index] = (char) (s3 >> 16 ^ data[index]);
                        break;
                    case 7:
                        data[index] = (char) (s4 ^ data[index]);
                        break;
                    default:
                        break;
                }
            }

            // The transformed chars form a record: data[0] is the call kind, and data[1] is the
            // class name length, with the name starting at index 2. The next char is the method
            // name length, followed by the name and then the method descriptor running to the end.
            // For example, with data[1] = 5 and a name length of 3, the class name is chars 2 to
            // 6, the length sits at 7, the name is chars 8 to 10, and signatureStart is 5 + 3 + 3
            // = 11.
            Class<?> target = Class.forName(new String(data, 2, data[1]));
            int nameLength = data[data[1] + 2];
            String name$ = new String(data, data[1] + 3, nameLength);
            int signatureStart = data[1] + nameLength + 3;
            MethodType signature = MethodType.fromMethodDescriptorString(
                    new String(data, signatureStart, data.length - signatureStart), d.class.getClassLoader());
            int kind = data[0];
            // Any kind other than 184 is resolved with findVirtual, so the receiver becomes the
            // first parameter of the handle.
            switch (kind) {
                case 184: // invokestatic
                    handle = ((MethodHandles.Lookup) lookup).findStatic(target, name$, signature);
                    break;
                default:
                    handle = ((MethodHandles.Lookup) lookup).findVirtual(target, name$, signature);
                    break;
            }
            // Adapts the found handle to the call site's declared type, for example boxing or
            // casting. asType throws if the conversion is impossible, and that exception becomes a
            // BootstrapMethodError.
            handle = handle.asType((MethodType) type);
        } catch (Exception failed) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    /**
     * Accepts either a char[] or a String and tries the array cast first. A value that is neither
     * throws ClassCastException from the second cast, and Wf turns that into a
     * BootstrapMethodError.
     */
    private static char[] toChars(Object value) {
        try {
            return (char[]) value;
        } catch (ClassCastException notArray) {
            return ((String) value).toCharArray();
        }
    }

    /**
     * Uses cell 1, the only cell that holds a plain MethodHandle rather than a CallSite. A lookup
     * failure is stored as a LinkageError, so every later call site link rethrows that same error
     * instead of trying again.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);

        if (linked == null) {
            try {
                linked = Linkage.keep(1,
                                      MethodHandles.lookup()
                                              .findStatic(d.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException ror) {
                // Linkage.failure maps the reflective exception to the matching LinkageError
                // subtype before it is stored.
                linked = Linkage.keep(1, null, Linkage.failure(ror));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Has four Object parameters, matching the four arguments Linkage.site passes on and the
        // signature of Wf.
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    /**
     * Each type built here must equal exactly the type used at the invokeExact call that goes with
     * it. Linkage.site compares it with the linked target's type.
     */
    private static MethodType intType() {
        return MethodType.methodType(Integer.class, int.class);
    }

    /**
     * Links cell 0 on first use and reuses it afterwards. The result is whatever the linked target
     * returns for dh. Only a LinkageError is cached, and site wraps every non-Error failure in
     * BootstrapMethodError, which is a LinkageError. Other Errors pass through uncached, so the
     * next call tries to link again.
     */
    private static Integer selectFlag(int dh) {
        CallSite cs;

        Linkage l = Linkage.cells.get(0);
        if (l == null) {
            try {
                l = Linkage.keep(0,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", intType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(0, null, ere);
            }
        }

        // get() rethrows a stored link error. A failed link therefore fails every later call with
        // the same error object.
        cs = (CallSite) l.get();
        try {
            // invokeExact needs the call's symbolic type, (int)Integer here, to match the target
            // exactly. Changing the cast or the argument type would throw
            // WrongMethodTypeException.
            return (Integer) cs.getTarget().invokeExact(dh);
        } catch (Throwable $ex1) {
            // Rethrows anything the target throws unchanged, including checked exceptions. The
            // throw keyword only satisfies the compiler, because pass never returns.
            throw Linkage.pass($ex1);
        }
    }

    private static MethodType longType() {
        return MethodType.methodType(Long.class, long.class);
    }

    /**
     * Uses cell 2 with the (long)Long type and the same link-once-then-reuse pattern as
     * selectFlag.
     */
    private static Long toLongKey(long ee) {
        CallSite cs;

        Linkage l = Linkage.cells.get(2);
        if (l == null) {
            try {
                l = Linkage.keep(2,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", longType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(2, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (Long) cs.getTarget().invokeExact(ee);
        } catch (Throwable $ex2) {
            throw Linkage.pass($ex2);
        }
    }

    private static Integer selectFlagIndex(int dh) {
        CallSite cs;

        Linkage l = Linkage.cells.get(3);
        if (l == null) {
            try {
                l = Linkage.keep(3,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", intType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(3, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (Integer) cs.getTarget().invokeExact(dh);
        } catch (Throwable $ex3) {
            throw Linkage.pass($ex3);
        }
    }

    private static MethodType objectToLongType() {
        return MethodType.methodType(long.class, Object.class);
    }

    /**
     * Takes an Object, so a Long id from the list is passed without unboxing, and the primitive
     * long comes back from the linked target.
     */
    private static long toLongKeyIndex(Object ee) {
        CallSite cs;

        Linkage l = Linkage.cells.get(4);
        if (l == null) {
            try {
                l = Linkage.keep(4,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", objectToLongType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(4, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (long) cs.getTarget().invokeExact(ee);
        } catch (Throwable $ex4) {
            throw Linkage.pass($ex4);
        }
    }

    /**
     * Follows the same pattern as toLongKeyIndex but uses its own cell, 5, so the two are linked
     * and cached separately even though their types match.
     */
    private static long toLongKeyIndexNull(Object ee) {
        CallSite cs;

        Linkage l = Linkage.cells.get(5);
        if (l == null) {
            try {
                l = Linkage.keep(5,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", objectToLongType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(5, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (long) cs.getTarget().invokeExact(ee);
        } catch (Throwable $ex5) {
            throw Linkage.pass($ex5);
        }
    }

    private static Integer selectFlagStore(int dh) {
        CallSite cs;

        Linkage l = Linkage.cells.get(6);
        if (l == null) {
            try {
                l = Linkage.keep(6,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", intType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(6, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (Integer) cs.getTarget().invokeExact(dh);
        } catch (Throwable $ex6) {
            throw Linkage.pass($ex6);
        }
    }

    private static Integer selectFlagStoreZero(int dh) {
        CallSite cs;

        Linkage l = Linkage.cells.get(7);
        if (l == null) {
            try {
                l = Linkage.keep(7,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", intType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(7, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (Integer) cs.getTarget().invokeExact(dh);
        } catch (Throwable $ex7) {
            throw Linkage.pass($ex7);
        }
    }

    private static Long toLongKeyStore(long ee) {
        CallSite cs;

        Linkage l = Linkage.cells.get(8);
        if (l == null) {
            try {
                l = Linkage.keep(8,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", longType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(8, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (Long) cs.getTarget().invokeExact(ee);
        } catch (Throwable $ex8) {
            throw Linkage.pass($ex8);
        }
    }

    private static MethodType objectPairType() {
        return MethodType.methodType(Object.class, Object.class, Object.class);
    }

    /**
     * Cell 9, typed (Object,Object)Object. Callers must cast the result themselves, as executeAlt
     * does with byte[].
     */
    private static Object encodeBytes(Object first, Object second) {
        CallSite cs;

        Linkage l = Linkage.cells.get(9);
        if (l == null) {
            try {
                l = Linkage.keep(9,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", objectPairType(),
                                              ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(9, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (Object) cs.getTarget().invokeExact(first, second);
        } catch (Throwable $ex9) {
            throw Linkage.pass($ex9);
        }
    }

    private static MethodType objectToStringType() {
        return MethodType.methodType(String.class, Object.class);
    }

    private static String pathText(Object pathObject) {
        CallSite cs;

        Linkage l = Linkage.cells.get(10);
        if (l == null) {
            try {
                l = Linkage.keep(10,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", objectToStringType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(10, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (String) cs.getTarget().invokeExact(pathObject);
        } catch (Throwable $ex10) {
            throw Linkage.pass($ex10);
        }
    }

    private static MethodType objectStringArrayType() {
        return MethodType.methodType(Path.class, Object.class, String[].class);
    }

    /**
     * The String[] parameter is part of the exact type, so callers must pass an actual String[]
     * and not loose arguments.
     */
    private static Path joinPath(Object root, String[] parts) {
        CallSite cs;

        Linkage l = Linkage.cells.get(11);
        if (l == null) {
            try {
                l = Linkage.keep(11,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", objectStringArrayType(),
                                              ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(11, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (Path) cs.getTarget().invokeExact(root, parts);
        } catch (Throwable $ex11) {
            throw Linkage.pass($ex11);
        }
    }

    private static String parentOf(Object pathObject) {
        CallSite cs;

        Linkage l = Linkage.cells.get(12);
        if (l == null) {
            try {
                l = Linkage.keep(12,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", objectToStringType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(12, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (String) cs.getTarget().invokeExact(pathObject);
        } catch (Throwable $ex12) {
            throw Linkage.pass($ex12);
        }
    }

    private static MethodType objectToFileType() {
        return MethodType.methodType(File.class, Object.class);
    }

    private static File toFile(Object pathObject) {
        CallSite cs;

        Linkage l = Linkage.cells.get(13);
        if (l == null) {
            try {
                l = Linkage.keep(13,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", objectToFileType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(13, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (File) cs.getTarget().invokeExact(pathObject);
        } catch (Throwable $ex13) {
            throw Linkage.pass($ex13);
        }
    }

    /**
     * Declares IOException only so that callers may catch one rethrown from the linked target. The
     * linking itself never throws it.
     */
    private static File parentFileOf(Object file) throws IOException {
        CallSite cs;

        Linkage l = Linkage.cells.get(14);
        if (l == null) {
            try {
                l = Linkage.keep(14,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", objectToFileType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(14, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (File) cs.getTarget().invokeExact(file);
        } catch (Throwable $ex14) {
            throw Linkage.pass($ex14);
        }
    }

    private static Integer selectFlagIndexTwo(int dh) {
        CallSite cs;

        Linkage l = Linkage.cells.get(15);
        if (l == null) {
            try {
                l = Linkage.keep(15,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", intType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(15, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (Integer) cs.getTarget().invokeExact(dh);
        } catch (Throwable $ex15) {
            throw Linkage.pass($ex15);
        }
    }

    private static long toLongKeyIndexTwo(Object ee) {
        CallSite cs;

        Linkage l = Linkage.cells.get(16);
        if (l == null) {
            try {
                l = Linkage.keep(16,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", objectToLongType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(16, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (long) cs.getTarget().invokeExact(ee);
        } catch (Throwable $ex16) {
            throw Linkage.pass($ex16);
        }
    }

    private static MethodType objectToBooleanType() {
        return MethodType.methodType(boolean.class, Object.class);
    }

    private static boolean exists(Object nioPath) {
        CallSite cs;

        Linkage l = Linkage.cells.get(17);
        if (l == null) {
            try {
                l = Linkage.keep(17,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", objectToBooleanType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(17, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (boolean) cs.getTarget().invokeExact(nioPath);
        } catch (Throwable $ex17) {
            throw Linkage.pass($ex17);
        }
    }

    private static String pathOf(Object fileLike) {
        CallSite cs;

        Linkage l = Linkage.cells.get(18);
        if (l == null) {
            try {
                l = Linkage.keep(18,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", objectToStringType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(18, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (String) cs.getTarget().invokeExact(fileLike);
        } catch (Throwable $ex18) {
            throw Linkage.pass($ex18);
        }
    }

    /**
     * Also declares IOException for the same reason, which is what lets e() catch a directory
     * creation failure around this call.
     */
    private static boolean createDirectories(Object nioPath) throws IOException {
        CallSite cs;

        Linkage l = Linkage.cells.get(19);
        if (l == null) {
            try {
                l = Linkage.keep(19,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", objectToBooleanType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(19, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (boolean) cs.getTarget().invokeExact(nioPath);
        } catch (Throwable $ex19) {
            throw Linkage.pass($ex19);
        }
    }

    private static MethodType objectToPathType() {
        return MethodType.methodType(Path.class, Object.class);
    }

    private static Path toPathObject(Object pathObject) {
        CallSite cs;

        Linkage l = Linkage.cells.get(20);
        if (l == null) {
            try {
                l = Linkage.keep(20,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", objectToPathType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(20, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (Path) cs.getTarget().invokeExact(pathObject);
        } catch (Throwable $ex20) {
            throw Linkage.pass($ex20);
        }
    }

    private static String pathOfTwo(Object fileLike) {
        CallSite cs;

        Linkage l = Linkage.cells.get(21);
        if (l == null) {
            try {
                l = Linkage.keep(21,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", objectToStringType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(21, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (String) cs.getTarget().invokeExact(fileLike);
        } catch (Throwable $ex21) {
            throw Linkage.pass($ex21);
        }
    }

    private static Long toLongKeyCopy(long ee) {
        CallSite cs;

        Linkage l = Linkage.cells.get(22);
        if (l == null) {
            try {
                l = Linkage.keep(22,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", longType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(22, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (Long) cs.getTarget().invokeExact(ee);
        } catch (Throwable $ex22) {
            throw Linkage.pass($ex22);
        }
    }

    /**
     * Cells 23 to 26 serve the four kind selectors used by the index copy. Each one is linked
     * separately, even though all four share the (int)Integer type.
     */
    private static Integer selectKindZero(int kind) {
        CallSite cs;

        Linkage l = Linkage.cells.get(23);
        if (l == null) {
            try {
                l = Linkage.keep(23,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", intType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(23, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (Integer) cs.getTarget().invokeExact(kind);
        } catch (Throwable $ex23) {
            throw Linkage.pass($ex23);
        }
    }

    private static Integer selectKindEight(int kind) {
        CallSite cs;

        Linkage l = Linkage.cells.get(24);
        if (l == null) {
            try {
                l = Linkage.keep(24,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", intType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(24, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (Integer) cs.getTarget().invokeExact(kind);
        } catch (Throwable $ex24) {
            throw Linkage.pass($ex24);
        }
    }

    private static Integer selectKindOne(int kind) {
        CallSite cs;

        Linkage l = Linkage.cells.get(25);
        if (l == null) {
            try {
                l = Linkage.keep(25,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", intType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(25, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (Integer) cs.getTarget().invokeExact(kind);
        } catch (Throwable $ex25) {
            throw Linkage.pass($ex25);
        }
    }

    private static Integer selectKindTwelve(int kind) {
        CallSite cs;

        Linkage l = Linkage.cells.get(26);
        if (l == null) {
            try {
                l = Linkage.keep(26,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", intType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(26, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (Integer) cs.getTarget().invokeExact(kind);
        } catch (Throwable $ex26) {
            throw Linkage.pass($ex26);
        }
    }

    private static long toLongKeyCopyIndex(Object ee) {
        CallSite cs;

        Linkage l = Linkage.cells.get(27);
        if (l == null) {
            try {
                l = Linkage.keep(27,
                                 Linkage.site(bootstrapHandle(), MethodHandles.lookup(),
                                              "", objectToLongType(), ""), null);
            } catch (LinkageError ere) {
                l = Linkage.keep(27, null, ere);
            }
        }

        cs = (CallSite) l.get();
        try {
            return (long) cs.getTarget().invokeExact(ee);
        } catch (Throwable $ex27) {
            throw Linkage.pass($ex27);
        }
    }

    /**
     * Holds the result of linking one call site, either a value or the LinkageError that prevented
     * it. The shared array has one slot per helper: index 1 holds the bootstrap handle, and 0 and
     * 2 to 27 hold call sites.
     */
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(28);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first writer fill a slot. A thread that loses the race gets
         * the stored winner back, so every caller of one slot ends up with the same site or the
         * same error.
         */
        static Linkage keep(int ix, Object site, LinkageError error) {
            cells.compareAndSet(ix, null, new Linkage(site, error));
            return cells.get(ix);
        }

        Object get() {
            if (error != null) throw error;
            return value;
        }

        /**
         * args arrive as lookup, name, type and extra, so args[2] is the expected MethodType. A
         * result that is not a CallSite, or whose target type differs, is rejected. Errors pass
         * through unchanged, and any other Throwable is wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bsm, Object... args) {
            try {
                Object o = bsm.invokeWithArguments(args);
                if (!(o instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) o).getTarget().type().equals(args[2]))
                    throw new WrongMethodTypeException();
                return o;
            } catch (Error err) {
                throw err;
            } catch (Throwable err) {
                throw new BootstrapMethodError(err);
            }
        }

        /**
         * Requires a bootstrap handle with at least two parameters whose first is a Lookup. It
         * invokes that handle and passes the result through identity for the class in args[2],
         * which converts it or throws. Non-Error failures become BootstrapMethodError.
         */
        static Object constant(MethodHandle bsm, Object... args) {
            try {
                if (bsm.type().parameterCount() < 2 || bsm.type()
                        .parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(bsm.invokeWithArguments(args));
            } catch (Error err) {
                throw err;
            } catch (Throwable err) {
                throw new BootstrapMethodError(err);
            }
        }

        /**
         * A LinkageError cause is returned as it is. Otherwise the exception type picks the
         * subtype, with IncompatibleClassChangeError as the default. For example, a
         * NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause is that
         * exception.
         */
        static LinkageError failure(ReflectiveOperationException error) {
            if (error.getCause() instanceof LinkageError) {
                return (LinkageError) error.getCause();
            }
            LinkageError linkError = new IncompatibleClassChangeError(error.getMessage());
            if (error instanceof IllegalAccessException) linkError = new IllegalAccessError(error.getMessage());
            if (error instanceof NoSuchMethodException) linkError = new NoSuchMethodError(error.getMessage());
            if (error instanceof NoSuchFieldException) linkError = new NoSuchFieldError(error.getMessage());
            linkError.initCause(error.getCause() == null ? error : error.getCause());
            return linkError;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
            throw (T) error;
        }
    }
}
