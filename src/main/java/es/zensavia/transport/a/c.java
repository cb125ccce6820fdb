/*
 * Routes incoming files and byte arrays to handlers chosen by a type name, and reports handler
 * failures. The constructor fills two HashMaps, one of file handlers and one of byte handlers,
 * keyed by names computed from fields of k. Each of the three dispatch methods first checks a
 * state value against e.d and returns silently unless it matches. It then looks up the handler for
 * the computed form of the type argument and runs it, sending any Throwable to a(Throwable).
 * Nearly every helper call goes through a CallSite that is linked on first use, cached in its own
 * Linkage cell and invoked with invokeExact.
 */
package es.zensavia.transport.a;

import es.zensavia.transport.a.a.a.a.a;
import es.zensavia.transport.a.a.a.a.f;
import es.zensavia.transport.a.a.a.a.g;
import es.zensavia.transport.a.a.a.a.h;
import es.zensavia.transport.a.a.a.a.i;
import es.zensavia.transport.a.a.a.a.j;
import es.zensavia.transport.a.a.a.a.l;
import es.zensavia.transport.a.a.a.a.m;
import es.zensavia.transport.a.a.a.a.n;
import es.zensavia.transport.a.a.a.a.o;
import es.zensavia.transport.a.a.a.a.p;
import es.zensavia.transport.a.a.a.a.q;
import es.zensavia.transport.a.a.a.a.r;
import es.zensavia.transport.k;

import java.io.File;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances come from a(), which returns whatever the call site in cell 16 yields. The private
 * constructor is otherwise reachable only through the package-private c(byte).
 */
public class c {

    private static final Logger logger = LoggerFactory.getLogger(c.class);

    /**
     * The unqualified name b in this file refers to a class of this package, so the handler type
     * here is written in full. Only a(File, String, String) reads this map.
     */
    private Map<String, es.zensavia.transport.a.a.a.a.b> fileHandlers = new HashMap<>();
    /**
     * Both a(byte[], ...) and b(File, ...) read this map, so each m handler is called sometimes
     * with a byte array and sometimes with a File, always with the uuid string.
     */
    private Map<String, m> byteHandlers = new HashMap<>();


    /**
     * Registers each handler under a key computed by its own decodeName helper, each helper bound
     * to a separate call-site cell. The maps are HashMaps, so if two keys in one map compute to
     * the same string, only the later handler stays. The k fields aU, aY and aX key both maps,
     * which is harmless because the maps are separate.
     */
    private c() {


        fileHandlers.put(decodeName0(k.aU), new h());
        // Written in full because the simple name c is this class.
        fileHandlers.put(decodeName1(k.u), new es.zensavia.transport.a.a.a.a.c());
        // Written in full because the simple name e is the package-local state type that the
        // dispatch methods compare against.
        fileHandlers.put(decodeName2(k.aY), new es.zensavia.transport.a.a.a.a.e());
        fileHandlers.put(decodeName3(k.aX), new g());
        fileHandlers.put(decodeName4(k.aN), new f());
        fileHandlers.put(decodeName5(k.aO), new a());


        byteHandlers.put(decodeName6(k.aU), new q());
        byteHandlers.put(decodeName7(k.aY), new r());
        byteHandlers.put(decodeName8(k.aX), new p());
        byteHandlers.put(decodeName9(k.aH), new o());
        byteHandlers.put(decodeName10(k.aE), new n());
        byteHandlers.put(decodeName11(k.d), new i());
        byteHandlers.put(decodeName12(k.r), new l());
        byteHandlers.put(decodeName13(k.f), new j());
        // Written in full because the imported k is a different class: the one whose fields supply
        // the keys.
        byteHandlers.put(decodeName14(k.o), new es.zensavia.transport.a.a.a.a.k());
    }

    /**
     * Package-private route into the private constructor. The byte argument is ignored and only
     * gives this constructor a distinct signature.
     */
    c(byte unused) {
        this();
    }

    /**
     * Each call runs the call site in cell 16, whose target takes no arguments and returns a c.
     * Whether callers share one instance depends on that target.
     */
    public static c a() {
        return resolveInstance();
    }

    /**
     * Runs the file handler registered for type, passing it the file and uuid. It returns without
     * effect when the state check fails or no handler matches the computed key. A failing handler
     * is reported through a(Throwable) rather than propagated to the caller.
     */
    public final void a(File file, String uuid, String type) {

        // handler0 supplies a b, and state0 turns it into a state. That state is compared by
        // reference with e.d, so only that exact instance lets dispatch go on.
        if (state0(handler0()) != e.d) {
            return;
        }


        // The caller's type passes through decodeName18 before the lookup, so it must compute to
        // the same string the constructor used as a key. A null result means no handler, and the
        // call ends quietly.
        es.zensavia.transport.a.a.a.a.b handler = this.fileHandlers.get(decodeName18(type));


        if (handler != null) {
            try {
                handler.a(file, uuid);
            } catch (Throwable ex) {
                // Catching Throwable also catches Errors raised by the handler. After reporting,
                // this method returns normally.
                a(ex);
            }
        }


    }

    /**
     * Follows the same flow as the file overload, but uses state1, handler1, decodeName21 and the
     * byteHandlers map. The array reaches the handler as the same object the caller passed.
     */
    public final void a(byte[] data, String uuid, String type) {

        if (state1(handler1()) != e.d) {
            return;
        }

        m handler = this.byteHandlers.get(decodeName21(type));


        if (handler != null) {
            try {
                handler.a(data, uuid);
            } catch (Throwable ex) {
                a(ex);
            }
        }


    }

    /**
     * Passes a File to a byte handler, not a file handler, so only types registered in
     * byteHandlers can be reached. The state, handler and key come from their own cells: 23, 24
     * and 25.
     */
    public final void b(File file, String uuid, String type) {
        if (state2(handler2()) != e.d) {
            return;
        }

        m handler = this.byteHandlers.get(decodeName24(type));


        if (handler != null) {
            try {
                handler.a(file, uuid);
            } catch (Throwable ex) {
                a(ex);
            }
        }
    }

    /**
     * Logs the throwable, then passes innerOf(outerInstance()) and a second message to dispatch.
     * The boolean that dispatch returns is ignored. A failure while reporting is only logged, so
     * the catch blocks that call this never see a second exception.
     */
    public static void a(Throwable ex) {
        logger.error(c$e.B(""), ex);
        try {
            dispatch(innerOf(outerInstance()), c$e.B(""));
        } catch (Throwable ex1) {
            logger.error(c$e.B(""), ex1);
        }
    }

    /*
     * Bootstrap for the call sites below: decodes the packed owner, name and
     * descriptor and links a constant call site to the resolved method.
     */
    private static Object gZ(final Object lookup, final Object key, final Object type, final Object encoded) {
        char[] a2 = null;
        int n = 0;
        int n2 = 0;
        Object o = null;
        int n3 = 0;
        Exception ex = null;
        // The outer loop runs its body once: n3 is set before any work. A caught exception is
        // stored in ex, and the continue re-tests the condition and leaves the loop. ex is then
        // turned into a BootstrapMethodError.
        while (n3 == 0) {
            try {
                n3 = 2;
                int n4 = 0;
                int n5 = 0;
                int n6 = 0;
                int n7 = 0;
                final int[] d = new int[4];
                int n8 = 0;
                Exception ex2 = null;
                char[] array = null;
                // First tries the key as a char[]. If that cast fails, the same run-once loop
                // keeps the exception and the String branch below converts the key instead. A key
                // of any other type fails that cast too, and the outer catch turns it into a
                // BootstrapMethodError.
                while (true) {
                    if (n8 != 0) {
                        break;
                    }
                    try {
                        n8 = 2;
                        array = (char[]) key;
                    }
                    catch (Exception ex3) {
                        ex2 = ex3;
                        continue;
                    }
                    break;
                }
                if (ex2 != null) {
                    final Exception ex4 = ex2;
                    array = ((String)key).toCharArray();
                }
                // Packs the first eight key chars into four ints, with the odd-index char in the
                // high half. For example, chars 0x0001 and 0x0002 at positions 0 and 1 give d[0] =
                // 0x00020001. A key shorter than eight chars throws an index exception here, which
                // ends linking with a BootstrapMethodError.
                d[0] = ((int)array[1] << 16 | (int)array[0]);
                d[1] = ((int)array[3] << 16 | (int)array[2]);
                d[2] = ((int)array[5] << 16 | (int)array[4]);
                d[3] = ((int)array[7] << 16 | (int)array[6]);
                int n9 = 0;
                Exception ex5 = null;
                char[] array2 = null;
                // Handles the payload the same way, as a char[] or a String. A char[] payload is
                // changed in place below, because the cast makes no copy.
                while (true) {
                    if (n9 != 0) {
                        break;
                    }
                    try {
                        n9 += 2;
                        array2 = (char[]) encoded;
                    }
                    catch (Exception ex6) {
                        ex5 = ex6;
                        continue;
                    }
                    break;
                }
                if (ex5 != null) {
                    final Exception ex7 = ex5;
                    array2 = ((String)encoded).toCharArray();
                }
                // Each char is XORed with 16 bits of a running state. The four state ints start at
                // zero and are never reset, so each eight-char block depends on every block before
                // it. The payload must therefore be processed from its first char.
                for (int length = array2.length, i = 0; i < length; ++i) {
                    if (i % 8 == 0) {
                        // Before every eighth char, 48 rounds mix the pair n4/n5 and, separately,
                        // the pair n6/n7. Each update adds a shifted-and-XORed copy of the partner
                        // word plus d[j % 4] + j, and int overflow wraps as Java defines.
                        for (int j = 0; j <= 47; ++j) {
                            n5 += n4 + (n4 << 6 ^ n4 >> 8) + (d[j % 4] + j);
                            n4 += n5 + (n5 << 6 ^ n5 >> 8) + (d[j % 4] + j);
                            n7 += n6 + (n6 << 6 ^ n6 >> 8) + (d[j % 4] + j);
                            n6 += n7 + (n7 << 6 ^ n7 >> 8) + (d[j % 4] + j);
                        }
                    }
                    // Within each block, positions 0 and 4 use the high half of n4, 1 and 5 the
                    // low half of n5, 2 and 6 the high half of n6, and 3 and 7 the low half of n7.
                    // The cast to char keeps just those 16 bits.
                    switch (i % 8) {
                        case 0: {
                            array2[i] = (char)(n4 >> 16 ^ (int)array2[i]);
                            break;
                        }
                        case 1: {
                            array2[i] = (char)(n5 ^ (int)array2[i]);
                            break;
                        }
                        case 2: {
                            array2[i] = (char)(n6 >> 16 ^ (int)array2[i]);
                            break;
                        }
                        case 3: {
                            array2[i] = (char)(n7 ^ (int)array2[i]);
                            break;
                        }
                        case 4: {
                            array2[i] = (char)(n4 >> 16 ^ (int)array2[i]);
                            break;
                        }
                        case 5: {
                            array2[i] = (char)(n5 ^ (int)array2[i]);
                            break;
                        }
                        case 6: {
                            array2[i] = (char)(n6 >> 16 ^ (int)array2[i]);
                            break;
                        }
                        case 7: {
                            array2[i] = (char)(n7 ^ (int)array2[i]);
                            break;
                        }
                    }
                }
                // The result is read as a record. Char 0 selects the lookup kind, and char 1 is
                // the length L of the class name stored from index 2. The char at L + 2 is the
                // length M of the method name stored from L + 3, and the method descriptor runs
                // from L + M + 3 to the end. With L = 5 and M = 3, the class name is chars 2 to 6,
                // M sits at 7, the name is chars 8 to 10, and the descriptor starts at 11.
                final Class<?> forName = Class.forName(new String(array2, 2, array2[1]));
                MethodHandle methodHandle = null;
                // A kind value of 184 resolves a static method; any other value resolves a virtual
                // one, whose handle takes the receiver as its first parameter. In both cases the
                // descriptor's types are resolved with c's class loader.
                switch (array2[0]) {
                    case 184: {
                        methodHandle = ((MethodHandles.Lookup) lookup).findStatic(forName, new String(array2, array2[1] + 3, array2[array2[1] + 2]), MethodType.fromMethodDescriptorString(new String(array2, array2[1] + array2[array2[1] + 2] + 3, array2.length - (array2[1] + array2[array2[1] + 2] + 3)), c.class.getClassLoader()));
                        break;
                    }
                    default: {
                        methodHandle = ((MethodHandles.Lookup) lookup).findVirtual(forName, new String(array2, array2[1] + 3, array2[array2[1] + 2]), MethodType.fromMethodDescriptorString(new String(array2, array2[1] + array2[array2[1] + 2] + 3, array2.length - (array2[1] + array2[array2[1] + 2] + 3)), c.class.getClassLoader()));
                        break;
                    }
                }
                // asType adapts the found handle to the type the call site asked for, such as
                // (Object)String for the decodeName helpers. A type that cannot be adapted throws,
                // which ends in a BootstrapMethodError.
                o = methodHandle.asType((MethodType)type);
            }
            catch (Exception ex8) {
                ex = ex8;
                continue;
            }
            break;
        }
        if (ex != null) {
            final Exception ex9 = ex;
            // The stored exception is not attached as the cause, so the error says nothing about
            // which step failed.
            throw new BootstrapMethodError();
        }
        // The target of a ConstantCallSite cannot change. Linkage keeps the first site linked for
        // each cell, so later calls on that cell reuse it.
        return new ConstantCallSite((MethodHandle)o);
    }

    /**
     * The helpers below all follow this shape. Each reads its own cell and, on first use, links it
     * through Linkage.site with the bootstrap handle, this class's lookup and the expected
     * MethodType. It caches either the call site or the LinkageError, then invokes the target.
     * Cell 0 belongs to this helper alone; two helpers sharing a cell would both run whichever
     * target was linked first.
     */
    private static String decodeName0(final Object kn) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                // A failed link is cached too, so every later call rethrows the same LinkageError
                // instead of trying again.
                linked = Linkage.keep(0, null, linkageError);
            }
        }
        try {
            // invokeExact needs the call's static type to be exactly (Object)String. The Object
            // parameter and the String cast supply that, and Linkage.site has already checked that
            // the target has this type.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            // Linkage.pass rethrows the target's own throwable unchanged, checked or not.
            throw Linkage.pass(t);
        }
    }

    /**
     * Looks up, once, a static method of c that takes four Objects and returns Object, the shape
     * of gZ. It caches the handle in cell 1 for all other helpers. A reflective lookup failure is
     * first converted by Linkage.failure into the matching LinkageError.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(c.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException ex) {
                linked = Linkage.keep(1, null, Linkage.failure(ex));
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(1, null, linkageError);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (Object, Object, Object, Object)Object, matching the four values each helper hands to
     * Linkage.site: the lookup, a name, the requested MethodType and a payload.
     */
    private static MethodType bootstrapType() {
        final Class<?>[] array = new Class[4];
        array[0] = Object.class;
        array[1] = Object.class;
        array[2] = Object.class;
        array[3] = Object.class;
        return MethodType.methodType(Object.class, array);
    }

    /**
     * The target type of every decodeName helper: one Object in, a String out.
     */
    private static MethodType stringFromObjectType() {
        final Class<?>[] array = new Class[1];
        array[0] = Object.class;
        return MethodType.methodType(String.class, array);
    }

    /**
     * Uses cell 2. Cell 1 holds the bootstrap handle, which is why decodeName1 through
     * decodeName14 each use the cell one above their number.
     */
    private static String decodeName1(final Object kn) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(2, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String decodeName2(final Object kn) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(3, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String decodeName3(final Object kn) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(4, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String decodeName4(final Object kn) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(5, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String decodeName5(final Object kn) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(6, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String decodeName6(final Object kn) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(7, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String decodeName7(final Object kn) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(8, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String decodeName8(final Object kn) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(9, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String decodeName9(final Object kn) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(10, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String decodeName10(final Object kn) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(11, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String decodeName11(final Object kn) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(12, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String decodeName12(final Object kn) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(13, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String decodeName13(final Object kn) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(14, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static String decodeName14(final Object kn) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(15, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Uses cell 16. The target takes nothing and returns a c; a() is its only caller.
     */
    private static c resolveInstance() {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", instanceType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(16, null, linkageError);
            }
        }
        try {
            return (c) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * ()c, the type Linkage.site checks the linked target against.
     */
    private static MethodType instanceType() {
        return MethodType.methodType(c.class, new Class[0]);
    }

    /**
     * Uses cell 17, and only a(File, ...) calls it, with handler0's result. Its return value is
     * compared with e.d to decide whether dispatch goes on.
     */
    private static e state0(final Object kn) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stateFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(17, null, linkageError);
            }
        }
        try {
            return (e) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * (Object)e. The parameter is declared Object, so invokeExact matches even though callers pass
     * a b.
     */
    private static MethodType stateFromObjectType() {
        final Class<?>[] array = new Class[1];
        array[0] = Object.class;
        return MethodType.methodType(e.class, array);
    }

    /**
     * Uses cell 18 and supplies the argument to state0. The three dispatch methods use separate
     * handler and state cells (18/17, 21/20, 24/23) with the same target types.
     */
    private static b handler0() {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", handlerType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(18, null, linkageError);
            }
        }
        try {
            return (b) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * ()b, where b is this package's class, not the file-handler type with the same simple name.
     */
    private static MethodType handlerType() {
        return MethodType.methodType(b.class, new Class[0]);
    }

    /**
     * Uses cell 19, only to compute the fileHandlers key from the caller's type string.
     */
    private static String decodeName18(final Object kn) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(19, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Uses cell 20: the state check for a(byte[], ...).
     */
    private static e state1(final Object kn) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stateFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(20, null, linkageError);
            }
        }
        try {
            return (e) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Uses cell 21 and supplies the argument to state1.
     */
    private static b handler1() {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", handlerType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(21, null, linkageError);
            }
        }
        try {
            return (b) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Uses cell 22 to compute the byteHandlers key in a(byte[], ...).
     */
    private static String decodeName21(final Object kn) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(22, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Uses cell 23: the state check for b(File, ...).
     */
    private static e state2(final Object kn) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stateFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(23, null, linkageError);
            }
        }
        try {
            return (e) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Uses cell 24 and supplies the argument to state2.
     */
    private static b handler2() {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", handlerType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(24, null, linkageError);
            }
        }
        try {
            return (b) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Uses cell 25 to compute the byteHandlers key in b(File, ...).
     */
    private static String decodeName24(final Object kn) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(25, null, linkageError);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Uses cell 26. It takes two Objects and returns a primitive boolean; its only caller is
     * a(Throwable).
     */
    private static boolean dispatch(final Object kn, final Object kn2) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", dispatchType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(26, null, linkageError);
            }
        }
        try {
            // The (boolean) cast makes the call's return type the primitive boolean that
            // dispatchType declares. A cast to Boolean would not match and invokeExact would
            // throw.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(kn, kn2);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    /**
     * Boolean.TYPE is the class of the primitive boolean.
     */
    private static MethodType dispatchType() {
        final Class<?>[] array = new Class[2];
        array[0] = Object.class;
        array[1] = Object.class;
        return MethodType.methodType(Boolean.TYPE, array);
    }

    /**
     * Uses cell 27. It turns the j from outerInstance into the i_2 that a(Throwable) passes to
     * dispatch.
     */
    private static es.zensavia.transport.i_2 innerOf(final Object kn) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", innerFromObjectType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(27, null, linkageError);
            }
        }
        try {
            return (es.zensavia.transport.i_2) ((CallSite) linked.get()).getTarget().invokeExact(kn);
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType innerFromObjectType() {
        final Class<?>[] array = new Class[1];
        array[0] = Object.class;
        return MethodType.methodType(es.zensavia.transport.i_2.class, array);
    }

    /**
     * Uses cell 28, the highest index. cells holds 29 entries, so a new call site needs both a
     * fresh index and a larger array.
     */
    private static es.zensavia.transport.j outerInstance() {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", outerType(), ""), null);
            } catch (LinkageError linkageError) {
                linked = Linkage.keep(28, null, linkageError);
            }
        }
        try {
            return (es.zensavia.transport.j) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (final Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType outerType() {
        return MethodType.methodType(es.zensavia.transport.j.class, new Class[0]);
    }

    // Lazily linked call sites, cached once per cell.
    private static final class Linkage {
        /**
         * Holds one slot per call-site helper, indices 0 to 28. A slot stays null until its helper
         * first links, then never changes, because keep only writes into an empty slot.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(29);
        /**
         * Each Linkage holds either a linked value with a null error, or a null value with the
         * LinkageError that linking raised.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object o, LinkageError linkageError) {
            value = o;
            error = linkageError;
        }

        /**
         * compareAndSet lets several threads link the same cell at once but keeps only the first
         * result. Each caller then uses whatever the slot holds, even if that means dropping a
         * site it just linked itself.
         */
        static Linkage keep(int dx, Object o, LinkageError linkageError) {
            cells.compareAndSet(dx, null, new Linkage(o, linkageError));
            return cells.get(dx);
        }

        /**
         * Rethrows a cached linking failure on every call, so a helper whose link failed keeps
         * failing the same way.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with the lookup, name, MethodType and payload. The result is
         * accepted only if it is a CallSite whose target type equals the MethodType at array[2],
         * which is what lets the helpers' invokeExact calls match. Errors pass through unchanged;
         * any other throwable, including the two thrown here, becomes a BootstrapMethodError with
         * it as the cause.
         */
        static Object site(final MethodHandle methodHandle, final Object... array) {
            try {
                final Object invokeWithArguments = methodHandle.invokeWithArguments(array);
                if (!(invokeWithArguments instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) invokeWithArguments).getTarget().type().equals((Object) array[2])) {
                    throw new WrongMethodTypeException();
                }
                return invokeWithArguments;
            } catch (Error error) {
                throw error;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Requires a handle with at least two parameters, the first a Lookup. It invokes the
         * handle with the given values and passes the result through an identity handle for the
         * class at array[2], which casts it to that class. Failures are wrapped the same way as in
         * site.
         */
        static Object constant(final MethodHandle methodHandle, final Object... array) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class) array[2]).invoke(methodHandle.invokeWithArguments(array));
            } catch (Error error) {
                throw error;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective lookup failure to the LinkageError of the same kind. An existing
         * LinkageError cause is returned as it is. Otherwise an access problem becomes
         * IllegalAccessError, a missing method NoSuchMethodError, a missing field
         * NoSuchFieldError, and anything else IncompatibleClassChangeError. The new error's cause
         * is the original cause if there is one, else the exception itself.
         */
        static LinkageError failure(final ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
            }
            LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(ex.getMessage());
            }
            linkageError.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return linkageError;
        }

        /**
         * Throws any throwable without wrapping it; the cast to T is erased, so checked exceptions
         * escape undeclared. It never returns: the RuntimeException return type only lets callers
         * write throw pass(t) so the compiler sees that path end.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }
    }
}
