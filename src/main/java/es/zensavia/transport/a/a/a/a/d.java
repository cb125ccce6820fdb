/*
 * Reads an XML document for each incoming file, takes three text values from it, and branches on a
 * code derived from the third value. Depending on the branch, it looks up, stores, updates and
 * releases entries through the manager field, and writes payloads through the storage field. Every
 * outside call goes through a private static method that, on first use, has gD resolve an encoded
 * method description into a ConstantCallSite and caches either that call site or the LinkageError
 * in one slot of Linkage.cells. Later calls reuse the slot, so a failed link keeps failing with
 * the same error. Linkage.pass rethrows whatever the linked method throws; the handler's outer
 * catch turns Exceptions into an IllegalStateException, while Errors pass through.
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
 * Handler for incoming transport files.
 * Processes different operation codes and manages file storage.
 */
public class d implements b {

    private static final Logger LOG = LoggerFactory.getLogger(d.class);

    /**
     * Set once in the constructor and passed as the receiver to every lookup, release and update
     * call in a.
     */
    private es.zensavia.transport.m manager;
    /**
     * Target of every store call in a except storeBytes3, which writes to whatever createStorage2
     * returns at that moment.
     */
    private es.zensavia.transport.a.b storage;

    /**
     * Links and calls createFactory, hands its result to makeManager, then links and calls
     * createStorage; a link failure in any of them is thrown from here, so no instance is built
     * with a field left unset.
     */
    public d() {
        this.manager = makeManager(createFactory());
        this.storage = createStorage();
    }

    /**
     * Parses the file, reads action, source id and raw code from three nodes, and picks a case
     * from the raw code. Each case finds an entry by fileId or by a referenced id, stores its
     * bytes when a flag test on sourceId or action holds, and releases or updates the entry
     * through the manager.
     */
    @Override
    public final void a(File file, String fileId) {
        // Every Exception raised below, including the IllegalStateExceptions thrown on purpose, is
        // caught at the end and replaced by a new IllegalStateException; Errors such as a cached
        // LinkageError are not caught.
        try {
            LOG.debug(n$l.N(""), fileId);
            // The dom4j Document for the file; the node reads below all query it, and a parsing
            // failure goes to the outer catch.
            Document doc = es.zensavia.transport.util.k.a(file);

            // selectSingleNode returns null when nothing matches, so a missing node fails with a
            // NullPointerException on getText, which the outer catch rewraps.
            String action = doc.selectSingleNode(n$l.N("")).getText();
            String sourceId = doc.selectSingleNode(n$l.N("")).getText();
            String rawCode = doc.selectSingleNode(n$l.N("")).getText();

            LOG.debug(n$l.N(""), new Object[]{ action, sourceId, rawCode});

            // rawCode passes through readKey, then parseConfig, then classifyCode. The resulting
            // int indexes the d$1.a table, and that entry picks the case; an index outside the
            // table throws ArrayIndexOutOfBoundsException into the outer catch.
            switch (d$1.a[classifyCode(parseConfig(readKey(rawCode)))]) {
                // Cases 1 to 6 share one path: find the entry for fileId, store its bytes only
                // when matchesFlag accepts f.a and sourceId, and release the entry in either case.
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    es.zensavia.transport.h.f entry = findEntry(manager, fileId);
                    // A missing entry is logged and thrown; the outer catch then replaces this
                    // exception with one whose text comes from describeError.
                    if (entry == null) {
                        LOG.warn(n$l.N(""), fileId);
                        throw new IllegalStateException(formatMessage(n$l.N(""), new Object[]{fileId}));
                    }
                    if (matchesFlag(f.a, sourceId)) {
                        storeBytes(storage, entry.b());
                    }
                    // Runs whether or not the bytes were stored, so every entry found here is
                    // released unless storeBytes throws first.
                    releaseId(manager, entry.a());
                    break;
                // Cases 7 and 8 follow the same steps as cases 1 to 6, but they use their own call
                // slots and log rawCode before storing.
                case 7:
                case 8:
                    es.zensavia.transport.h.f entry2 = findEntry2(manager, fileId);
                    if (entry2 == null) {
                        LOG.warn(n$l.N(""), fileId);
                        throw new IllegalStateException(formatMessage2(n$l.N(""), new Object[]{fileId}));
                    }
                    if (matchesFlag2(f.a, sourceId)) {
                        LOG.debug(n$l.N(""), rawCode);
                        storeBytes2(storage, entry2.b());
                    }
                    releaseId2(manager, entry2.a());
                    break;
                // Cases 9 and 10 look entries up by the text of a fourth node rather than by
                // fileId, and act on the int that the entry's d() returns.
                case 9:
                case 10:
                    String ref = doc.selectSingleNode(n$l.N("")).getText();
                    // The third argument is the String readConstant derives from k.aU; every
                    // paired lookup below derives its third argument from k.aX instead.
                    es.zensavia.transport.h.f refEntry = findRefEntry(manager, ref, readConstant(es.zensavia.transport.k.aU));
                    // A missing entry is only logged when the action matches f.d and sourceId
                    // matches f.a; in that case a side call is attempted instead of throwing. Any
                    // other miss throws below.
                    if (refEntry == null && matchesFlag3(f.d, action) && matchesFlag4(f.a, sourceId)){
                        LOG.warn(n$l.N(""));
                        // Throwables from this side call are logged and swallowed, so a failure
                        // here does not abort processing of the file.
                        try {
                            es.zensavia.transport.i_2 counters = createHandler(createFactory2());
                            matchesFlag5(counters, n$l.N(""));
                        } catch (Throwable t) {
                            LOG.error(n$l.N(""), t);
                        }
                    } else if (refEntry == null) {
                        // A miss without both flag matches ends processing of this file with an
                        // exception that carries fileId.
                        LOG.warn(n$l.N(""), fileId);
                        throw new IllegalStateException(formatMessage3(n$l.N(""), new Object[]{fileId}));
                    } else {

                        // When sourceId matches f.b, only the d() values 32, 1024 and 512 are
                        // acted on; any other value leaves the entry untouched.
                        if (matchesFlag6(f.b, sourceId)) {
                            if (refEntry.d() == 32){
                                releaseId3(manager, refEntry.a());
                            } else if (refEntry.d() == 1024) {
                                // Passes 256 with the entry's id and neither stores nor releases
                                // the entry.
                                updateFlag(manager, refEntry.a(), 256);
                            } else if (refEntry.d() == 512) {
                                // Passes 256 for this entry and then releases the entry found by a
                                // second lookup on the same ref with k.aX. If that lookup finds
                                // nothing, its .a() call raises a NullPointerException, which the
                                // outer catch rewraps.
                                updateFlag2(manager, refEntry.a(), 256);
                                releaseId4(manager, findRefEntry2(manager, ref, readConstant2(es.zensavia.transport.k.aX)).a());
                            }
                        } else {
                            // In this chain the first test that holds wins. A d() value whose
                            // action test fails moves on to the later tests, so a 64 without an
                            // f.c action reaches the plain 64 branch. When no test holds, nothing
                            // is done.
                            if (refEntry.d() == 32 && matchesFlag7(f.c, action)){
                                // Passes 128, the value the next branch tests together with an
                                // action matching f.d. That branch passes 132, which the branch
                                // after it tests before storing and releasing.
                                updateFlag3(manager, refEntry.a(), 128);
                                LOG.debug(n$l.N(""));
                                // Stores through the object createStorage2 returns rather than the
                                // storage field, and keeps the entry instead of releasing it.
                                storeBytes3(createStorage2(), refEntry.b());
                            } else if(refEntry.d() == 128 && matchesFlag8(f.d, action)) {
                                // Only passes 132; nothing is stored or released at this step.
                                updateFlag4(manager, refEntry.a(), 132);

                            } else if(refEntry.d() == 132 && matchesFlag9(f.d, action)) {
                                // Stores through the storage field and then releases the entry;
                                // these are the only side effects at d() value 132.
                                storeBytes4(storage, refEntry.b());
                                releaseId5(manager, refEntry.a());

                            } else if(refEntry.d() == 64 && matchesFlag10(f.c, action)) {
                                // The entry found by ref is released before its pair is looked up,
                                // so a missing pair throws after that release has already
                                // happened.
                                releaseId6(manager, refEntry.a());
                                es.zensavia.transport.h.f pairedEntry = findRefEntry3(manager, ref, readConstant3(es.zensavia.transport.k.aX));
                                if (pairedEntry == null){
                                    LOG.warn(n$l.N(""), ref);
                                    throw new IllegalStateException(formatMessage4(n$l.N(""), new Object[]{ref}));
                                }
                                // Only the paired entry's bytes are stored on this path; the ref
                                // entry's own bytes are not.
                                storeBytes5(storage, pairedEntry.b());
                                releaseId7(manager, pairedEntry.a());
                            } else if(refEntry.d() == 64) {
                                // Without an f.c action, a 64 entry stores its own bytes and is
                                // released; its pair is still required, and is released without
                                // its bytes being stored.
                                storeBytes6(storage, refEntry.b());
                                releaseId8(manager, refEntry.a());
                                es.zensavia.transport.h.f pairedEntry = findRefEntry4(manager, ref, readConstant4(es.zensavia.transport.k.aX));
                                if (pairedEntry == null){
                                    LOG.warn(n$l.N(""), ref);
                                    throw new IllegalStateException(formatMessage5(n$l.N(""), new Object[]{ref}));
                                }
                                releaseId9(manager, pairedEntry.a());
                            } else if(refEntry.d() == 1024) {
                                // Outside the f.b path, 1024 stores the entry's bytes and then
                                // releases the entry.
                                storeBytes7(storage, refEntry.b());
                                releaseId10(manager, refEntry.a());
                            } else if(refEntry.d() == 2048) {
                                // A value of 2048 only releases the entry; no bytes are stored.
                                releaseId11(manager, refEntry.a());
                            } else if(refEntry.d() == 512) {
                                // A value of 512 needs a pair found with k.aX; a missing pair is
                                // logged and thrown here before any filter work starts.
                                es.zensavia.transport.h.f pairedEntry = findRefEntry5(manager, ref, readConstant5Alt(es.zensavia.transport.k.aX));
                                if (pairedEntry == null){
                                    LOG.warn(n$l.N(""), ref);
                                    throw new IllegalStateException(formatMessage6(n$l.N(""), new Object[]{ref}));
                                }
                                // Both payloads become CuckooFilter objects. removeAll takes the
                                // items recorded in filterB out of filterA, so what gets stored is
                                // the ref entry's filter reduced by its pair's.
                                CuckooFilter filterB = toFilter(pairedEntry.b());
                                CuckooFilter filterA = toFilter2(refEntry.b());
                                filterA.removeAll(filterB);
                                storeFilter(storage, filterA);
                                // Both entries are released only after storeFilter returns, so a
                                // failed store leaves them in place.
                                releaseId12(manager, refEntry.a());
                                releaseId13(manager, pairedEntry.a());
                            }
                        }
                    }
                    break;
                // Cases 11 and 12 touch no entries; they attempt the side call only when sourceId
                // matches f.a.
                case 11:
                case 12:
                    if (matchesFlag11(f.a, sourceId)) {
                        LOG.warn(n$l.N(""), rawCode);
                        try {
                            // As with the earlier side call, any Throwable is logged and
                            // swallowed.
                            es.zensavia.transport.i_2 counters = createHandler2(createFactory3());
                            matchesFlag12(counters, n$l.N(""));
                        } catch (Throwable t) {
                            LOG.error(n$l.N(""), t);
                        }
                    }
                    break;
                default:
                    // Any other table value is logged at debug level and otherwise ignored.
                    LOG.debug(n$l.N(""), rawCode);
            }
        } catch (Exception e) {
            // The log gets fileId and the exception with its stack trace. The thrown
            // IllegalStateException gets only text, built from the builder's start text followed
            // by describeError's String for e; e is not passed as its cause.
            LOG.error(n$l.N(""), fileId, e);
            throw new IllegalStateException(toText(appendText(new StringBuilder(n$l.N("")), describeError(e))));
        }
    }
    /**
     * Resolves the method described by the encoded string and binds it to a constant call site.
     */
    private static Object gD(Object lookup, Object key, Object methodType, Object encodedMethod) {
        // attempted is set at the start of the body, so the loop runs exactly once; the
        // BootstrapMethodError below is reached only if the body threw.
        boolean attempted = false;
        Exception error = null;

        do {
            try {
                attempted = true;

                // Four running seeds start at zero and are never reset, so the key stream for each
                // block of eight characters depends on all the mixing rounds before it.
                int xorSeed1 = 0;
                int xorSeed2 = 0;
                int xorSeed3 = 0;
                int xorSeed4 = 0;

                int xorKeys[] = new int[4];

                char[] chars;
                // key may be a char array or a String; a ClassCastException from the first cast is
                // caught, and the String's characters are used instead.
                try {
                    chars = (char[]) key;
                } catch (Exception notChars) {
                    chars = ((String) key).toCharArray();
                }

                // The first eight key characters form four ints, each with the odd-index char in
                // the high 16 bits. For example, chars 0x0001 at index 0 and 0x0002 at index 1
                // give 0x00020001. A key shorter than eight chars throws here, which ends the
                // method in BootstrapMethodError.
                xorKeys[0] = (chars[1] << 16) | chars[0];
                xorKeys[1] = (chars[3] << 16) | chars[2];
                xorKeys[2] = (chars[5] << 16) | chars[4];
                xorKeys[3] = (chars[7] << 16) | chars[6];

                // Decoding works in place; when encodedMethod is already a char[], this is the
                // caller's own array and it gets overwritten.
                try {
                    chars = (char[]) encodedMethod;
                } catch (Exception notChars) {
                    chars = ((String) encodedMethod).toCharArray();
                }

                // Each character is XORed with 16 bits taken from one of the four seeds.
                for (int index = 0, length = chars.length; index < length; index++) {
                    // the key stream is refreshed every eight characters
                    if (index % 8 == 0) {
                        // A refresh runs 48 rounds, and round r adds r to key int r % 4; round 5,
                        // for instance, uses xorKeys[1] + 5. Each seed of a pair is updated from
                        // the other shifted left by 6 and right by 8.
                        for (int round = 0; round <= 47; round++) {
                            int diff = xorKeys[round % 4] + round;
                            xorSeed2 += xorSeed1 + (xorSeed1 << 6 ^ xorSeed1 >> 8) + diff;
                            xorSeed1 += xorSeed2 + (xorSeed2 << 6 ^ xorSeed2 >> 8) + diff;
                            xorSeed4 += xorSeed3 + (xorSeed3 << 6 ^ xorSeed3 >> 8) + diff;
                            xorSeed3 += xorSeed4 + (xorSeed4 << 6 ^ xorSeed4 >> 8) + diff;
                        }
                    }
                    // Positions 0 and 4 of a block use the high half of seed one, 1 and 5 the low
                    // half of seed two, 2 and 6 the high half of seed three, and 3 and 7 the low
                    // half of seed four. The (char) cast keeps the low 16 bits, so >> 16 selects
                    // the high half.
                    switch (index % 8) {
                        case 0:
                            chars[index] ^= (char) (xorSeed1 >> 16);
                            break;
                        case 1:
                            chars[index] ^= (char) xorSeed2;
                            break;
                        case 2:
                            chars[index] ^= (char) (xorSeed3 >> 16);
                            break;
                        case 3:
                            chars[index] ^= (char) xorSeed4;
                            break;
                        case 4:
                            chars[index] ^= (char) (xorSeed1 >> 16);
                            break;
                        case 5:
                            chars[index] ^= (char) xorSeed2;
                            break;
                        case 6:
                            chars[index] ^= (char) (xorSeed3 >> 16);
                            break;
                        case 7:
                            chars[index] ^= (char) xorSeed4;
                            break;
                    }
                }

                // layout: kind, class name length, class name, method name length, method name, descriptor
                Class<?> clazz = Class.forName(new String(chars, 2, chars[1]));
                // Worked layout: with chars[1] = 5, the class name is chars 2 to 6, the
                // method-name length sits at index 7, and the name starts at index 8. With that
                // length equal to 3, the descriptor starts at index 11 and runs to the end.
                int nameStart = chars[1] + 3;
                int nameLength = chars[chars[1] + 2];
                String name = new String(chars, nameStart, nameLength);
                int descriptorStart = nameStart + nameLength;
                // The descriptor is resolved with d's class loader, so every type it names must be
                // visible to that loader or linking fails.
                MethodType handleType = MethodType.fromMethodDescriptorString(new String(chars, descriptorStart, chars.length - descriptorStart), d.class.getClassLoader());

                MethodHandle handle;
                // A first character of 0xb8 picks findStatic; any other value picks findVirtual,
                // whose handle takes the receiver as an extra first parameter.
                switch (chars[0]) {
                  case 0xb8:
                    handle = ((MethodHandles.Lookup) lookup).findStatic(clazz, name, handleType);
                    break;
                  default:
                    handle = ((MethodHandles.Lookup) lookup).findVirtual(clazz, name, handleType);
                    break;
                }

                // asType adapts the found handle to the type the caller asked for; the
                // ConstantCallSite fixes that target, so the cached call site never changes
                // afterwards.
                return new ConstantCallSite(handle.asType((MethodType) methodType));
            } catch (Exception ee) {
                error = ee;
            }
        } while (!attempted);
        // The exception caught above is not attached to this error, so only the error type reaches
        // Linkage.site.
        throw new BootstrapMethodError();
    }

    /**
     * Slot 0 holds a call site of type signature1, one Object in and an m out; it is invoked with
     * the factory the constructor passes in.
     */
    private static es.zensavia.transport.m makeManager(Object factory) {
        // An empty slot means no thread has stored an outcome for this call yet.
        Linkage linkage = (Linkage.cells.get(0));

        if (linkage == null) {
          try {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            // Builds the call site through gD's handle. A LinkageError from site, including the
            // BootstrapMethodError it wraps failures in, is cached in the catch below, so every
            // later call rethrows it from get.
            linkage = (Linkage.keep(0, (Object) (Linkage.site(d.bootstrapHandle(), lookup, "", d.signature1(), "")), (LinkageError) (null)));
          }
          catch (LinkageError error) {
            // keep ignores this outcome if another thread filled the slot first, and returns that
            // thread's outcome instead.
            linkage = (Linkage.keep(0, (Object) (null), ((LinkageError) (error))));
          }
        }

        try {
          // invokeExact requires the static call type to equal the site's type exactly, which is
          // why the parameter is declared Object and the result is cast straight to the return
          // type.
          return (es.zensavia.transport.m) ((CallSite) linkage.get()).getTarget().invokeExact(factory);
        } catch (Throwable thrown) {
          // Rethrows the target's Throwable unchanged, checked exceptions included.
          throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 1 caches a handle to a static method of d shaped like signature0, four Objects in and
     * an Object out, which is gD's shape. Every other slot passes this handle to Linkage.site as
     * its bootstrap.
     */
    private static java.lang.invoke.MethodHandle bootstrapHandle() {
      Linkage linkage = (Linkage.cells.get(1));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(1, (Object) (MethodHandles.lookup().findStatic(d.class, "", d.signature0())), (LinkageError) (null)));
        }
        catch (ReflectiveOperationException error) {
          // A reflective failure becomes the matching LinkageError through failure, so it is
          // cached and rethrown like a failed link.
          linkage = (Linkage.keep(1, (Object) (null), Linkage.failure(error)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(1, (Object) (null), ((LinkageError) (error))));
        }
      }

      // get throws the cached LinkageError when the lookup failed, so every caller of this method
      // sees the same error.
      return (java.lang.invoke.MethodHandle) linkage.get();
    }

    /**
     * Four Object parameters and an Object result, which match gD's declared signature.
     */
    private static MethodType signature0() {
      Class<?>[] parameters = new Class<?>[] {Object.class, Object.class, Object.class, Object.class};

      return MethodType.methodType(Object.class, parameters);
    }

    /**
     * The type Linkage.site checks the slot 0 target against.
     */
    private static MethodType signature1() {
      Class<?>[] parameters = new Class<?>[] {Object.class};

      return MethodType.methodType(es.zensavia.transport.m.class, parameters);
    }

    /**
     * Slot 2 is a no-argument call whose result the constructor passes straight to makeManager.
     */
    private static es.zensavia.transport.j createFactory() {
      Linkage linkage = (Linkage.cells.get(2));

      if (linkage == null) {
        try {
          MethodHandles.Lookup lookup = MethodHandles.lookup();
          linkage = (Linkage.keep(2, (Object) (Linkage.site(d.bootstrapHandle(), lookup, "", d.signature2(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(2, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (es.zensavia.transport.j) ((CallSite) linkage.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Shared by slots 2, 23 and 68, all no-argument calls returning j.
     */
    private static MethodType signature2() {
      Class<?>[] parameters = new Class<?>[] {};

      return MethodType.methodType(es.zensavia.transport.j.class, parameters);
    }

    /**
     * Slot 3 is a no-argument call whose result becomes the storage field.
     */
    private static es.zensavia.transport.a.b createStorage() {
      Linkage linkage = (Linkage.cells.get(3));

      if (linkage == null) {
        try {
          MethodHandles.Lookup lookup = MethodHandles.lookup();
          linkage = (Linkage.keep(3, (Object) (Linkage.site(d.bootstrapHandle(), lookup, "", d.signature3(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(3, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (es.zensavia.transport.a.b) ((CallSite) linkage.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Shared by slots 3 and 35.
     */
    private static MethodType signature3() {
      Class<?>[] parameters = new Class<?>[] {};

      return MethodType.methodType(es.zensavia.transport.a.b.class, parameters);
    }

    /**
     * Slot 4; the int it returns indexes d$1.a in the handler's switch.
     */
    private static int classifyCode(Object value) {
      Linkage linkage = (Linkage.cells.get(4));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(4, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature4(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(4, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (int) ((CallSite) linkage.get()).getTarget().invokeExact(value);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * One Object in and a primitive int out, so invokeExact returns the int without boxing.
     */
    private static MethodType signature4() {
      Class<?>[] parameters = new Class<?>[] {Object.class};

      return MethodType.methodType(int.class, parameters);
    }

    /**
     * Slot 5 takes readKey's String, and its k result goes on to classifyCode.
     */
    private static es.zensavia.transport.k parseConfig(Object value) {
      Linkage linkage = (Linkage.cells.get(5));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(5, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature5(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(5, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (es.zensavia.transport.k) ((CallSite) linkage.get()).getTarget().invokeExact(value);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Type checked against the slot 5 target.
     */
    private static MethodType signature5() {
      Class<?>[] parameters = new Class<?>[] {Object.class};

      return MethodType.methodType(es.zensavia.transport.k.class, parameters);
    }

    /**
     * Slot 6 is applied first in the chain that turns the raw code text into a case.
     */
    private static String readKey(Object value) {
      Linkage linkage = (Linkage.cells.get(6));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(6, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature6(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(6, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Object in, String out; shared by readKey, all five readConstant calls, toText and
     * describeError.
     */
    private static MethodType signature6() {
      Class<?>[] parameters = new Class<?>[] {Object.class};

      return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 7; the receiver is the manager field and the key is fileId. A null result makes cases 1
     * to 6 throw.
     */
    private static es.zensavia.transport.h.f findEntry(Object receiver, Object key) {
      Linkage linkage = (Linkage.cells.get(7));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(7, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature7(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(7, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (es.zensavia.transport.h.f) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, key);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Shared by slots 7 and 12.
     */
    private static MethodType signature7() {
      Class<?>[] parameters = new Class<?>[] {Object.class, Object.class};

      return MethodType.methodType(es.zensavia.transport.h.f.class, parameters);
    }

    /**
     * Slot 8 builds the missing-entry message from a pattern and an array holding fileId.
     */
    private static String formatMessage(Object pattern, Object[] arguments) {
      Linkage linkage = (Linkage.cells.get(8));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(8, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature8(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(8, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(pattern, arguments);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Shared by all six formatMessage calls.
     */
    private static MethodType signature8() {
      Class<?>[] parameters = new Class<?>[] {Object.class, Object[].class};

      return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 9, called with f.a and sourceId; true lets cases 1 to 6 store the entry's bytes.
     */
    private static boolean matchesFlag(Object expected, Object actual) {
      Linkage linkage = (Linkage.cells.get(9));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(9, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature9(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(9, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(expected, actual);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Two Objects in and a boolean out; shared by all twelve matchesFlag calls and by storeFilter.
     */
    private static MethodType signature9() {
      Class<?>[] parameters = new Class<?>[] {Object.class, Object.class};

      return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Slot 10; the handler ignores the boolean this call returns.
     */
    private static boolean storeBytes(Object target, byte[] data) {
      Linkage linkage = (Linkage.cells.get(10));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(10, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature10(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(10, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(target, data);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Shared by all seven storeBytes calls.
     */
    private static MethodType signature10() {
      Class<?>[] parameters = new Class<?>[] {Object.class, byte[].class};

      return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Slot 11 takes the manager and the int from entry.a().
     */
    private static void releaseId(Object receiver, int id) {
      Linkage linkage = (Linkage.cells.get(11));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(11, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature11(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(11, (Object) (null), ((LinkageError) (error))));
        }
      }

      // The target returns void, so it is invoked as a statement; that makes invokeExact's static
      // return type void, matching signature11.
      try {
        ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Object and int in, no result; shared by all thirteen releaseId calls.
     */
    private static MethodType signature11() {
      Class<?>[] parameters = new Class<?>[] {Object.class, int.class};

      return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 12 has the same type as findEntry but its own slot, and only cases 7 and 8 use it.
     */
    private static es.zensavia.transport.h.f findEntry2(Object receiver, Object key) {
      Linkage linkage = (Linkage.cells.get(12));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(12, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature7(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(12, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (es.zensavia.transport.h.f) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, key);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 13 builds the cases 7 and 8 missing-entry message.
     */
    private static String formatMessage2(Object pattern, Object[] arguments) {
      Linkage linkage = (Linkage.cells.get(13));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(13, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature8(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(13, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(pattern, arguments);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 14 is called with f.a and sourceId for cases 7 and 8.
     */
    private static boolean matchesFlag2(Object expected, Object actual) {
      Linkage linkage = (Linkage.cells.get(14));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(14, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature9(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(14, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(expected, actual);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 15 stores the entry's bytes for cases 7 and 8.
     */
    private static boolean storeBytes2(Object target, byte[] data) {
      Linkage linkage = (Linkage.cells.get(15));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(15, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature10(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(15, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(target, data);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 16 releases the entry found by findEntry2.
     */
    private static void releaseId2(Object receiver, int id) {
      Linkage linkage = (Linkage.cells.get(16));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(16, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature11(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(16, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 17 takes the manager, the ref node's text and the String readConstant derived from
     * k.aU.
     */
    private static es.zensavia.transport.h.f findRefEntry(Object receiver, Object key, Object kind) {
      Linkage linkage = (Linkage.cells.get(17));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(17, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature12(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(17, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (es.zensavia.transport.h.f) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, key, kind);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Shared by all five findRefEntry calls.
     */
    private static MethodType signature12() {
      Class<?>[] parameters = new Class<?>[] {Object.class, Object.class, Object.class};

      return MethodType.methodType(es.zensavia.transport.h.f.class, parameters);
    }

    /**
     * Slot 18 is applied to k.aU; its String becomes the third argument of findRefEntry.
     */
    private static String readConstant(Object value) {
      Linkage linkage = (Linkage.cells.get(18));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(18, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature6(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(18, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 19 is called with f.d and action when no entry was found.
     */
    private static boolean matchesFlag3(Object expected, Object actual) {
      Linkage linkage = (Linkage.cells.get(19));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(19, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature9(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(19, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(expected, actual);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 20 is called with f.a and sourceId, and only after slot 19 returned true.
     */
    private static boolean matchesFlag4(Object expected, Object actual) {
      Linkage linkage = (Linkage.cells.get(20));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(20, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature9(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(20, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(expected, actual);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 21 takes createHandler's result and a String; the boolean is ignored, and the caller
     * swallows any failure.
     */
    private static boolean matchesFlag5(Object handler, Object argument) {
      Linkage linkage = (Linkage.cells.get(21));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(21, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature9(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(21, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(handler, argument);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 22 takes the j that createFactory2 returns.
     */
    private static es.zensavia.transport.i_2 createHandler(Object factory) {
      Linkage linkage = (Linkage.cells.get(22));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(22, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature13(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(22, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (es.zensavia.transport.i_2) ((CallSite) linkage.get()).getTarget().invokeExact(factory);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Shared by slots 22 and 67.
     */
    private static MethodType signature13() {
      Class<?>[] parameters = new Class<?>[] {Object.class};

      return MethodType.methodType(es.zensavia.transport.i_2.class, parameters);
    }

    /**
     * Slot 23 links separately from slot 2, so its link outcome is cached on its own.
     */
    private static es.zensavia.transport.j createFactory2() {
      Linkage linkage = (Linkage.cells.get(23));

      if (linkage == null) {
        try {
          MethodHandles.Lookup lookup = MethodHandles.lookup();
          linkage = (Linkage.keep(23, (Object) (Linkage.site(d.bootstrapHandle(), lookup, "", d.signature2(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(23, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (es.zensavia.transport.j) ((CallSite) linkage.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 24 builds the message thrown when the ref lookup misses.
     */
    private static String formatMessage3(Object pattern, Object[] arguments) {
      Linkage linkage = (Linkage.cells.get(24));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(24, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature8(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(24, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(pattern, arguments);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 25 is called with f.b and sourceId, and decides which of the two state chains runs.
     */
    private static boolean matchesFlag6(Object expected, Object actual) {
      Linkage linkage = (Linkage.cells.get(25));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(25, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature9(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(25, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(expected, actual);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 26 releases a 32 entry on the f.b path.
     */
    private static void releaseId3(Object receiver, int id) {
      Linkage linkage = (Linkage.cells.get(26));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(26, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature11(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(26, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 27 takes the manager, the entry's int and the value 256; the boolean result is ignored.
     */
    private static boolean updateFlag(Object receiver, int id, int state) {
      Linkage linkage = (Linkage.cells.get(27));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(27, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature14(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(27, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id, state);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Shared by all four updateFlag calls.
     */
    private static MethodType signature14() {
      Class<?>[] parameters = new Class<?>[] {Object.class, int.class, int.class};

      return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Slot 28 passes 256 for a 512 entry on the f.b path.
     */
    private static boolean updateFlag2(Object receiver, int id, int state) {
      Linkage linkage = (Linkage.cells.get(28));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(28, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature14(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(28, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id, state);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 29 releases the pair found through slot 30.
     */
    private static void releaseId4(Object receiver, int id) {
      Linkage linkage = (Linkage.cells.get(29));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(29, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature11(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(29, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 30 looks up the pair with the same ref text and a String derived from k.aX.
     */
    private static es.zensavia.transport.h.f findRefEntry2(Object receiver, Object key, Object kind) {
      Linkage linkage = (Linkage.cells.get(30));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(30, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature12(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(30, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (es.zensavia.transport.h.f) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, key, kind);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 31 is applied to k.aX for the f.b pair lookup.
     */
    private static String readConstant2(Object value) {
      Linkage linkage = (Linkage.cells.get(31));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(31, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature6(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(31, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 32 is called with f.c and action for a 32 entry.
     */
    private static boolean matchesFlag7(Object expected, Object actual) {
      Linkage linkage = (Linkage.cells.get(32));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(32, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature9(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(32, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(expected, actual);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 33 passes 128 for a 32 entry.
     */
    private static boolean updateFlag3(Object receiver, int id, int state) {
      Linkage linkage = (Linkage.cells.get(33));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(33, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature14(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(33, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id, state);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 34 stores to createStorage2's result rather than the storage field.
     */
    private static boolean storeBytes3(Object target, byte[] data) {
      Linkage linkage = (Linkage.cells.get(34));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(34, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature10(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(34, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(target, data);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 35 is invoked each time the 32 branch runs, so each such store gets the value this
     * linked call returns at that moment.
     */
    private static es.zensavia.transport.a.b createStorage2() {
      Linkage linkage = (Linkage.cells.get(35));

      if (linkage == null) {
        try {
          MethodHandles.Lookup lookup = MethodHandles.lookup();
          linkage = (Linkage.keep(35, (Object) (Linkage.site(d.bootstrapHandle(), lookup, "", d.signature3(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(35, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (es.zensavia.transport.a.b) ((CallSite) linkage.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 36 is called with f.d and action for a 128 entry.
     */
    private static boolean matchesFlag8(Object expected, Object actual) {
      Linkage linkage = (Linkage.cells.get(36));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(36, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature9(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(36, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(expected, actual);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 37 passes 132 for a 128 entry.
     */
    private static boolean updateFlag4(Object receiver, int id, int state) {
      Linkage linkage = (Linkage.cells.get(37));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(37, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature14(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(37, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id, state);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 38 is called with f.d and action for a 132 entry.
     */
    private static boolean matchesFlag9(Object expected, Object actual) {
      Linkage linkage = (Linkage.cells.get(38));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(38, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature9(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(38, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(expected, actual);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 39 stores a 132 entry's bytes through the storage field.
     */
    private static boolean storeBytes4(Object target, byte[] data) {
      Linkage linkage = (Linkage.cells.get(39));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(39, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature10(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(39, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(target, data);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 40 releases the 132 entry after its store.
     */
    private static void releaseId5(Object receiver, int id) {
      Linkage linkage = (Linkage.cells.get(40));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(40, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature11(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(40, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 41 is called with f.c and action for a 64 entry.
     */
    private static boolean matchesFlag10(Object expected, Object actual) {
      Linkage linkage = (Linkage.cells.get(41));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(41, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature9(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(41, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(expected, actual);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 42 releases the 64 entry before its pair is looked up.
     */
    private static void releaseId6(Object receiver, int id) {
      Linkage linkage = (Linkage.cells.get(42));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(42, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature11(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(42, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 43 finds the pair of a 64 entry on the f.c path.
     */
    private static es.zensavia.transport.h.f findRefEntry3(Object receiver, Object key, Object kind) {
      Linkage linkage = (Linkage.cells.get(43));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(43, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature12(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(43, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (es.zensavia.transport.h.f) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, key, kind);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 44 is applied to k.aX for that pair lookup.
     */
    private static String readConstant3(Object value) {
      Linkage linkage = (Linkage.cells.get(44));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(44, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature6(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(44, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 45; its arguments hold ref rather than fileId.
     */
    private static String formatMessage4(Object pattern, Object[] arguments) {
      Linkage linkage = (Linkage.cells.get(45));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(45, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature8(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(45, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(pattern, arguments);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 46 stores the paired entry's bytes.
     */
    private static boolean storeBytes5(Object target, byte[] data) {
      Linkage linkage = (Linkage.cells.get(46));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(46, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature10(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(46, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(target, data);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 47 releases the paired entry after the store.
     */
    private static void releaseId7(Object receiver, int id) {
      Linkage linkage = (Linkage.cells.get(47));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(47, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature11(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(47, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 48 stores the 64 entry's own bytes when action did not match f.c.
     */
    private static boolean storeBytes6(Object target, byte[] data) {
      Linkage linkage = (Linkage.cells.get(48));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(48, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature10(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(48, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(target, data);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 49 releases that 64 entry before its pair is required.
     */
    private static void releaseId8(Object receiver, int id) {
      Linkage linkage = (Linkage.cells.get(49));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(49, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature11(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(49, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 50 finds the pair on the plain 64 path.
     */
    private static es.zensavia.transport.h.f findRefEntry4(Object receiver, Object key, Object kind) {
      Linkage linkage = (Linkage.cells.get(50));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(50, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature12(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(50, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (es.zensavia.transport.h.f) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, key, kind);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 51 is applied to k.aX for that lookup.
     */
    private static String readConstant4(Object value) {
      Linkage linkage = (Linkage.cells.get(51));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(51, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature6(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(51, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 52 builds the missing-pair message with ref.
     */
    private static String formatMessage5(Object pattern, Object[] arguments) {
      Linkage linkage = (Linkage.cells.get(52));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(52, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature8(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(52, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(pattern, arguments);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 53 releases the pair without storing its bytes.
     */
    private static void releaseId9(Object receiver, int id) {
      Linkage linkage = (Linkage.cells.get(53));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(53, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature11(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(53, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 54 stores a 1024 entry's bytes outside the f.b path.
     */
    private static boolean storeBytes7(Object target, byte[] data) {
      Linkage linkage = (Linkage.cells.get(54));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(54, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature10(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(54, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(target, data);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 55 releases that 1024 entry.
     */
    private static void releaseId10(Object receiver, int id) {
      Linkage linkage = (Linkage.cells.get(55));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(55, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature11(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(55, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 56 releases a 2048 entry.
     */
    private static void releaseId11(Object receiver, int id) {
      Linkage linkage = (Linkage.cells.get(56));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(56, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature11(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(56, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 57 finds the pair of a 512 entry outside the f.b path.
     */
    private static es.zensavia.transport.h.f findRefEntry5(Object receiver, Object key, Object kind) {
      Linkage linkage = (Linkage.cells.get(57));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(57, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature12(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(57, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (es.zensavia.transport.h.f) ((CallSite) linkage.get()).getTarget().invokeExact(receiver, key, kind);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 58 is applied to k.aX for that lookup.
     */
    private static String readConstant5Alt(Object value) {
      Linkage linkage = (Linkage.cells.get(58));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(58, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature6(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(58, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 59 builds the missing-pair message for the 512 path.
     */
    private static String formatMessage6(Object pattern, Object[] arguments) {
      Linkage linkage = (Linkage.cells.get(59));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(59, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature8(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(59, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(pattern, arguments);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 60 turns the paired entry's bytes into the filter whose items are removed.
     */
    private static CuckooFilter toFilter(byte[] data) {
      Linkage linkage = (Linkage.cells.get(60));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(60, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature15(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(60, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (CuckooFilter) ((CallSite) linkage.get()).getTarget().invokeExact(data);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * byte[] in, CuckooFilter out; shared by slots 60 and 61.
     */
    private static MethodType signature15() {
      Class<?>[] parameters = new Class<?>[] {byte[].class};

      return MethodType.methodType(CuckooFilter.class, parameters);
    }

    /**
     * Slot 61 turns the ref entry's bytes into the filter that is reduced and stored.
     */
    private static CuckooFilter toFilter2(byte[] data) {
      Linkage linkage = (Linkage.cells.get(61));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(61, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature15(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(61, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (CuckooFilter) ((CallSite) linkage.get()).getTarget().invokeExact(data);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 62 uses signature9, so the filter travels as an Object; the boolean result is ignored.
     */
    private static boolean storeFilter(Object target, Object filter) {
      Linkage linkage = (Linkage.cells.get(62));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(62, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature9(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(62, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(target, filter);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 63 releases the 512 entry after the filter is stored.
     */
    private static void releaseId12(Object receiver, int id) {
      Linkage linkage = (Linkage.cells.get(63));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(63, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature11(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(63, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 64 releases its pair after that.
     */
    private static void releaseId13(Object receiver, int id) {
      Linkage linkage = (Linkage.cells.get(64));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(64, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature11(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(64, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        ((CallSite) linkage.get()).getTarget().invokeExact(receiver, id);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 65 is called with f.a and sourceId for cases 11 and 12.
     */
    private static boolean matchesFlag11(Object expected, Object actual) {
      Linkage linkage = (Linkage.cells.get(65));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(65, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature9(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(65, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(expected, actual);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 66 takes createHandler2's result and a String; the boolean is ignored.
     */
    private static boolean matchesFlag12(Object handler, Object argument) {
      Linkage linkage = (Linkage.cells.get(66));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(66, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature9(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(66, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact(handler, argument);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 67 takes the j that createFactory3 returns.
     */
    private static es.zensavia.transport.i_2 createHandler2(Object factory) {
      Linkage linkage = (Linkage.cells.get(67));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(67, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature13(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(67, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (es.zensavia.transport.i_2) ((CallSite) linkage.get()).getTarget().invokeExact(factory);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 68 has its own cached link outcome, separate from slots 2 and 23.
     */
    private static es.zensavia.transport.j createFactory3() {
      Linkage linkage = (Linkage.cells.get(68));

      if (linkage == null) {
        try {
          MethodHandles.Lookup lookup = MethodHandles.lookup();
          linkage = (Linkage.keep(68, (Object) (Linkage.site(d.bootstrapHandle(), lookup, "", d.signature2(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(68, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (es.zensavia.transport.j) ((CallSite) linkage.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 69 receives appendText's StringBuilder, and its String becomes the final exception
     * message.
     */
    private static String toText(Object builder) {
      Linkage linkage = (Linkage.cells.get(69));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(69, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature6(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(69, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(builder);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Slot 70 takes the start builder and describeError's String, and returns a StringBuilder.
     */
    private static StringBuilder appendText(Object builder, Object text) {
      Linkage linkage = (Linkage.cells.get(70));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(70, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature16(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(70, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (StringBuilder) ((CallSite) linkage.get()).getTarget().invokeExact(builder, text);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Used only by slot 70.
     */
    private static MethodType signature16() {
      Class<?>[] parameters = new Class<?>[] {Object.class, Object.class};

      return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Slot 71 turns the caught exception into the text appended to the message.
     */
    private static String describeError(Object value) {
      Linkage linkage = (Linkage.cells.get(71));

      if (linkage == null) {
        try {
          linkage = (Linkage.keep(71, (Object) (Linkage.site(d.bootstrapHandle(), MethodHandles.lookup(), "", d.signature6(), "")), (LinkageError) (null)));
        }
        catch (LinkageError error) {
          linkage = (Linkage.keep(71, (Object) (null), ((LinkageError) (error))));
        }
      }

      try {
        return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value);
      } catch (Throwable thrown) {
        throw Linkage.pass(thrown);
      }
    }

    /**
     * Each instance holds one outcome for one slot: a linked value (a call site or a method
     * handle) or the LinkageError raised while linking it. Once stored, an instance is not
     * replaced.
     */
    private static final class Linkage {

      /**
       * Seventy-two slots, indices 0 to 71: one per call method plus slot 1 for the bootstrap
       * handle. The array is static, so all instances and threads share it.
       */
      static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(72);

      /**
       * The call site or handle; callers store null here whenever they store an error.
       */
      final Object value;

      /**
       * When non-null, get throws it, so a failed link is reported the same way on every call.
       */
      final LinkageError error;

      Linkage(Object value, LinkageError error) {
              this.value = value;
              this.error = error;
            }

      /**
       * compareAndSet fills only an empty slot. When two threads link the same slot, the first
       * stored outcome wins, and both get it back from the read that follows.
       */
      static Linkage keep(int index, Object value, LinkageError error) {
              Linkage.cells.compareAndSet((int) index, ((Linkage) null), new Linkage(value, error));
              return Linkage.cells.get(index);
            }

      /**
       * Throws the cached error rather than returning, so callers never see a null value from a
       * failed slot.
       */
      Object get() {
              if (error != null) throw error;
              return value;
            }

      /**
       * Runs the bootstrap handle with the lookup, the name, the expected MethodType at args[2]
       * and the encoded text. ClassCastException and WrongMethodTypeException raised in the try
       * are not Errors, so the last catch wraps them in BootstrapMethodError like any other
       * non-Error failure.
       */
      static Object site(MethodHandle handle, Object... args) {
              try {
                Object result = handle.invokeWithArguments(args);
                if (!(result instanceof CallSite)) throw new ClassCastException();
                if (! ((CallSite) result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return result;
              } catch(Error error) { throw error;
              } catch(Throwable ee) {
                throw new BootstrapMethodError(ee);
              }
            }

      static Object constant(MethodHandle handle, Object... args) {
              try {
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return MethodHandles.identity((Class) args[2]).invoke(handle.invokeWithArguments(args));
              } catch(Error error) { throw error;
              } catch(Throwable ee) {
                throw new BootstrapMethodError(ee);
              }
            }

      /**
       * If the exception's cause is already a LinkageError, that cause is returned as is.
       */
      static LinkageError failure(ReflectiveOperationException ee) {
              if (ee.getCause() instanceof LinkageError) {
                return (LinkageError)ee.getCause();
              }
              // The default is IncompatibleClassChangeError, replaced by the specific error for
              // the three named exception kinds. The cause is set to the original's cause when
              // there is one, else to the exception itself.
              LinkageError le = new IncompatibleClassChangeError(ee.getMessage());
              if (ee instanceof IllegalAccessException) { le = new IllegalAccessError(ee.getMessage()); }
                if (ee instanceof NoSuchMethodException) { le = new NoSuchMethodError(ee.getMessage()); }
                if (ee instanceof NoSuchFieldException) { le = new NoSuchFieldError(ee.getMessage()); }
              le.initCause(ee.getCause() != null ? ee.getCause() :ee );
              return le;
            }

      /**
       * The unchecked cast to T lets any Throwable, checked or not, leave without a throws clause.
       * The declared RuntimeException lets callers write throw so the compiler sees the path end;
       * the method never actually returns.
       */
      static <T extends Throwable>RuntimeException pass(Throwable ee) throws T {
              throw (T)ee;
            }
    }
}
