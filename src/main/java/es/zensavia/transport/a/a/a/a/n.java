/*
 * Loads a cuckoo filter from an XML document, given either as a byte array or as a file, wraps it
 * with a header naming its source, and hands it to a store built once in the constructor. Every
 * helper method reaches its real target through a method handle linked on first use. The helper
 * reads its own slot in a shared array of 23 cells, links a call site through bootstrap when the
 * slot is empty, caches either the call site or the linkage error there, and invokes the site's
 * target with exact types. Both entry points log, parse, decode the filter, encode it and store
 * it. Any failure is logged and turned into an IllegalStateException.
 */
package es.zensavia.transport.a.a.a.a;

import com.duprasville.guava.probably.CuckooFilter;

import es.zensavia.transport.h.f;
import es.zensavia.transport.h.g;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Implementation of {@link m} that reads a cuckoo filter from an XML document
 * and hands it to the transport store.
 */
public class n implements m {

    private final static Logger logger = LoggerFactory.getLogger(n.class);
    /**
     * Built once in the constructor and shared by both entry points; each stored filter goes to
     * this same instance.
     */
    private final es.zensavia.transport.m store;

    public n() 
    {
        super();

        // createFactory runs first and its result is the argument to createStore. These two calls
        // link the call sites in cells 2 and 0 when the class is first constructed.
        store = createStore(createFactory());
    }

    @Override
    public final void a(byte[] data, String name) 
    {
        try 
        {
            // The message comes from n$l.N, and name is its only argument.
            logger.debug(n$l.N(""), name);

            // The whole byte array is parsed as one XML document, using the parser returned by
            // util.k.a().
            Document doc = es.zensavia.transport.util.k.a().parse(new ByteArrayInputStream(data));
            // The filter is read out of the document through the call site in cell 3, keyed by the
            // constant k.aE.
            CuckooFilter filter = parseFilter(doc, es.zensavia.transport.k.aE);
            // The same constant is turned into a String through cell 5 and becomes the header key,
            // with name as its value. The int that storeFilter returns is not used.
            storeFilter(store, encode(filter, keyOf(es.zensavia.transport.k.aE), name));
        } 
        catch (Throwable t) 
        {
            // Any Throwable, including one raised while linking a call site, is logged here
            // together with name.
            logger.error(n$l.N(""), name, t);
            // The message is a fixed prefix followed by describe(t), turned into a String by
            // toText. These steps run through cells 8, 7 and 6.
            throw new IllegalStateException(toText(append(new StringBuilder(n$l.N("")), describe(t))));
        }
    }

    @Override
    public final void a(File file, String name) 
    {
        try 
        {
            // The File becomes a Path through cell 10 and is opened with an empty option array
            // through cell 9. If opening fails, input is never assigned and control goes straight
            // to the outer catch.
            InputStream input = openStream(toPath(file), new OpenOption[0]);
            // Holds the failure from the parsing body so that a failing close can be attached to
            // it.
            Throwable primary = null;
            try
            {
                try
                {
                    logger.debug(n$l.N(""), name);

                    Document doc = es.zensavia.transport.util.k.a().parse(input);
                    // Same steps as the byte-array path, but through cells 11, 12 and 13. Each
                    // entry point therefore links its own call sites even when the target types
                    // match.
                    CuckooFilter filter = parseFilterStream(doc, es.zensavia.transport.k.aE);
                    storeFilterStream(store, encode(filter, keyOfFile(es.zensavia.transport.k.aE), name));
                }
                catch (Throwable t)
                {
                    // Record the failure before rethrowing, so the close handling below can see
                    // it.
                    primary = t;
                    throw t;
                }
            }
            catch (Throwable t)
            {
                // close the stream, keeping a failing close as suppressed on the original failure
                if (input != null)
                {
                    // The inner catch sets primary before it rethrows, so a failure in the body
                    // reaches this branch. A close that also fails is added as suppressed (cells
                    // 14 and 15), and the original failure is kept.
                    if (primary != null)
                    {
                        try
                        {
                            closeSuppressing(input);
                        }
                        catch (Throwable suppressed)
                        {
                            addSuppressed(primary, suppressed);
                        }
                    }
                    else
                    {
                        closeOnError(input);
                    }
                }
                // Rethrow the original failure after the stream is closed; the outer catch logs it
                // and wraps it.
                throw t;
            }
            // Success path. The stream is closed through cell 17, and an exception from close goes
            // to the outer catch below.
            if (input != null)
            {
                closeStream(input);
            }
        } 
        catch (Throwable t) 
        {
            logger.error(n$l.N(""), name, t);
            // Same message building as the byte-array path, through cells 20, 19 and 18.
            throw new IllegalStateException(toFailureText(appendFailureText(new StringBuilder(n$l.N("")), describeFailure(t))));
        }
    }

    /**
     * Builds a g header from key and value, calls helper (cell 21) and discards its result, then
     * serializes the filter through cell 22. It casts that result to byte[] and returns an f
     * holding the bytes, 32 and the header.
     */
    private static f encode(CuckooFilter filter, String key, String value) throws IOException
    {
        g header = new g(key, value);
        helper();
        return new f((byte[]) serialize(filter), 32, header);
    }

    /**
     * Bootstrap for the call sites of this class. The packed site text is unscrambled with a key
     * taken from the site name; it then holds the invoke kind, the owner class, the member name
     * and the method descriptor.
     */
    private static Object bootstrap(Object caller, Object name, Object type, Object data) 
    {
        MethodHandle handle;
        try
        {
            int s0 = 0;
            int s1 = 0;
            int s2 = 0;
            int s3 = 0;
            int[] key = new int[4];

            char[] keyChars;
            try
            {
                // name may arrive as a char[] or as a String. A failed cast throws
                // ClassCastException, which sends control to the String branch.
                keyChars = (char[]) name;
            }
            catch (Exception e)
            {
                keyChars = ((String) name).toCharArray();
            }
            // The key takes the first eight chars of the site name, two per int: the even-indexed
            // char in the low 16 bits, the next char in the high 16 bits. For example, chars 0x61
            // and 0x62 give 0x00620061. A name shorter than eight chars throws an index exception,
            // which ends in BootstrapMethodError.
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];

            char[] packet;
            try
            {
                // When data is already a char[], it is overwritten in place below. The String
                // branch works on a copy from toCharArray.
                packet = (char[]) data;
            }
            catch (Exception e)
            {
                packet = ((String) data).toCharArray();
            }

            int length = packet.length;
            for (int i = 0; i < length; i++)
            {
                // Each block of eight chars first advances the state by 48 rounds. The state keeps
                // changing across blocks, so the whole text must be processed in order from index
                // 0.
                if (i % 8 == 0)
                {
                    for (int round = 0; round <= 47; round++)
                    {
                        // The pairs (s0, s1) and (s2, s3) mix independently but use the same key
                        // words, key[round % 4] plus the round number. All arithmetic wraps at 32
                        // bits.
                        s1 += s0 + (s0 << 6 ^ s0 >> 8) + (key[round % 4] + round);
                        s0 += s1 + (s1 << 6 ^ s1 >> 8) + (key[round % 4] + round);
                        s3 += s2 + (s2 << 6 ^ s2 >> 8) + (key[round % 4] + round);
                        s2 += s3 + (s3 << 6 ^ s3 >> 8) + (key[round % 4] + round);
                    }
                }
                // The cast to char keeps only the low 16 bits. Even positions therefore take the
                // high half of s0 or s2 (via >> 16), and odd positions take the low half of s1 or
                // s3. Positions 0 to 3 and 4 to 7 use the same state words.
                switch (i % 8)
                {
                    case 0:
                        packet[i] = (char) (s0 >> 16 ^ packet[i]);
                        break;
                    case 1:
                        packet[i] = (char) (s1 ^ packet[i]);
                        break;
                    case 2:
                        packet[i] = (char) (s2 >> 16 ^ packet[i]);
                        break;
                    case 3:
                        packet[i] = (char) (s3 ^ packet[i]);
                        break;
                    case 4:
                        packet[i] = (char) (s0 >> 16 ^ packet[i]);
                        break;
                    case 5:
                        packet[i] = (char) (s1 ^ packet[i]);
                        break;
                    case 6:
                        packet[i] = (char) (s2 >> 16 ^ packet[i]);
                        break;
                    case 7:
                        packet[i] = (char) (s3 ^ packet[i]);
                        break;
                }
            }

            // Layout after unscrambling: packet[0] is the invoke kind and packet[1] is the owner
            // name length L. The owner name follows at index 2, its name length M sits at L+2, and
            // the name starts at L+3. For L=5 and M=3: owner at 2..6, M at 7, name at 8..10,
            // descriptor from 11 to the end.
            Class<?> owner = Class.forName(new String(packet, 2, packet[1]));
            int nameStart = packet[1] + 3;
            int nameLength = packet[packet[1] + 2];
            int descriptorStart = packet[1] + packet[packet[1] + 2] + 3;

            MethodHandle found;
            // 184 selects findStatic. Every other kind value is resolved as a virtual method on
            // the owner class.
            switch (packet[0])
            {
                // invokestatic
                case 184:
                    // Access is checked against the caller's Lookup, while the descriptor's types
                    // are resolved with this class's loader.
                    found = ((MethodHandles.Lookup) caller).findStatic(owner, new String(packet, nameStart, nameLength),
                            MethodType.fromMethodDescriptorString(new String(packet, descriptorStart, packet.length - descriptorStart), n.class.getClassLoader()));
                    break;
                default:
                    found = ((MethodHandles.Lookup) caller).findVirtual(owner, new String(packet, nameStart, nameLength),
                            MethodType.fromMethodDescriptorString(new String(packet, descriptorStart, packet.length - descriptorStart), n.class.getClassLoader()));
                    break;
            }
            // Adapts the found handle to the call site's declared type, for example Object
            // parameters to the target's real parameter types. A mismatch throws here and becomes
            // BootstrapMethodError.
            handle = found.asType((MethodType) type);
        }
        catch (Exception e)
        {
            // Any Exception from the steps above, such as a missing class, a bad index or a failed
            // lookup, becomes a BootstrapMethodError with no cause attached.
            throw new BootstrapMethodError();
        }
        // The target is fixed for good, so the cached site in a cell always calls the same method.
        return new ConstantCallSite(handle);
    }

    private static es.zensavia.transport.m createStore(Object factory) 
    {
        // Cell 0 is empty until the first call. Afterwards it holds either the linked call site or
        // the error hit while linking it.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null)
        {
            try 
            {
                // linkSite calls bootstrap with the caller's Lookup, a name, the expected type and
                // site data. It then checks that the returned target has exactly createStoreType.
                linked = Linkage.remember(0, Linkage.linkSite(handle(), MethodHandles.lookup(), "", createStoreType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                // A LinkageError is cached too, so later calls rethrow the same error instead of
                // linking again.
                linked = Linkage.remember(0, null, e);
            }
        }
        try
        {
            // invokeExact needs the exact static type (Object)m, which is why the parameter is
            // Object and the result is cast to m.
            return (es.zensavia.transport.m) ((CallSite) linked.get()).getTarget().invokeExact(factory);
        }
        catch (Throwable t)
        {
            // Rethrows whatever the target threw, checked exceptions included, without wrapping
            // it.
            throw Linkage.rethrow(t);
        }
    }

    private static MethodHandle handle() 
    {
        // Cell 1 holds the bootstrap method handle itself, which every other cell uses to link its
        // site.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null)
        {
            try 
            {
                // Looks up a static method of this class with four Object parameters and an Object
                // result, the same shape as bootstrap.
                linked = Linkage.remember(1, MethodHandles.lookup().findStatic(n.class, "", bootstrapType()), null);
            } 
            catch (ReflectiveOperationException e) 
            {
                // failure turns the reflective exception into a LinkageError so it can be cached
                // like the others.
                linked = Linkage.remember(1, null, Linkage.failure(e));
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(1, null, e);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static es.zensavia.transport.j createFactory() 
    {
        // Cell 2 links a call site with no arguments that returns the j passed to createStore.
        Linkage linked = Linkage.cells.get(2);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(2, Linkage.linkSite(handle(), MethodHandles.lookup(), "", factoryType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(2, null, e);
            }
        }
        try
        {
            return (es.zensavia.transport.j) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static CuckooFilter parseFilter(Object document, Object key) 
    {
        // Cell 3 serves only the byte-array path; parseFilterStream uses cell 11 with the same
        // type.
        Linkage linked = Linkage.cells.get(3);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(3, Linkage.linkSite(handle(), MethodHandles.lookup(), "", parseFilterType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(3, null, e);
            }
        }
        try
        {
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(document, key);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static int storeFilter(Object store, Object filter) 
    {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(4, Linkage.linkSite(handle(), MethodHandles.lookup(), "", storeFilterType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(4, null, e);
            }
        }
        try
        {
            // The target must return a primitive int to match storeFilterType exactly.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(store, filter);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static String keyOf(Object key) 
    {
        // Cells 5, 6, 8, 13, 18 and 20 share stringType, but each links its own call site, so each
        // can reach a different target.
        Linkage linked = Linkage.cells.get(5);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(5, Linkage.linkSite(handle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(5, null, e);
            }
        }
        try
        {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(key);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static String toText(Object builder) 
    {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(6, Linkage.linkSite(handle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(6, null, e);
            }
        }
        try
        {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static StringBuilder append(Object builder, Object text) 
    {
        // Cell 7 adds describe's text to the message builder; cell 19 does the same for the file
        // path.
        Linkage linked = Linkage.cells.get(7);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(7, Linkage.linkSite(handle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(7, null, e);
            }
        }
        try
        {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static String describe(Object failure) 
    {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(8, Linkage.linkSite(handle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(8, null, e);
            }
        }
        try
        {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(failure);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static InputStream openStream(Object file, OpenOption[] options)
    {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(9, Linkage.linkSite(handle(), MethodHandles.lookup(), "", openStreamType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(9, null, e);
            }
        }
        try
        {
            // The option array is passed as OpenOption[] to match openStreamType exactly.
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(file, options);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static Path toPath(Object file) 
    {
        // Cell 10 turns the File into the Path that openStream receives.
        Linkage linked = Linkage.cells.get(10);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(10, Linkage.linkSite(handle(), MethodHandles.lookup(), "", toPathType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(10, null, e);
            }
        }
        try
        {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(file);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static CuckooFilter parseFilterStream(Object document, Object key) 
    {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(11, Linkage.linkSite(handle(), MethodHandles.lookup(), "", parseFilterType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(11, null, e);
            }
        }
        try
        {
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(document, key);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static int storeFilterStream(Object store, Object filter) 
    {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(12, Linkage.linkSite(handle(), MethodHandles.lookup(), "", storeFilterType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(12, null, e);
            }
        }
        try
        {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(store, filter);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static String keyOfFile(Object key) 
    {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(13, Linkage.linkSite(handle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(13, null, e);
            }
        }
        try
        {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(key);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static void closeSuppressing(Object stream) 
    {
        // Cells 14, 16 and 17 all link with closeType but serve the three different close paths in
        // the file entry point.
        Linkage linked = Linkage.cells.get(14);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(14, Linkage.linkSite(handle(), MethodHandles.lookup(), "", closeType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(14, null, e);
            }
        }
        try
        {
            ((CallSite) linked.get()).getTarget().invokeExact(stream);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static void addSuppressed(Object primary, Object suppressed) 
    {
        // Cell 15 attaches a close failure to the primary failure.
        Linkage linked = Linkage.cells.get(15);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(15, Linkage.linkSite(handle(), MethodHandles.lookup(), "", suppressType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(15, null, e);
            }
        }
        try
        {
            ((CallSite) linked.get()).getTarget().invokeExact(primary, suppressed);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static void closeOnError(Object stream) 
    {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(16, Linkage.linkSite(handle(), MethodHandles.lookup(), "", closeType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(16, null, e);
            }
        }
        try
        {
            ((CallSite) linked.get()).getTarget().invokeExact(stream);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static void closeStream(Object stream) 
    {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(17, Linkage.linkSite(handle(), MethodHandles.lookup(), "", closeType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(17, null, e);
            }
        }
        try
        {
            ((CallSite) linked.get()).getTarget().invokeExact(stream);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static String toFailureText(Object builder) 
    {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(18, Linkage.linkSite(handle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(18, null, e);
            }
        }
        try
        {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(builder);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static StringBuilder appendFailureText(Object builder, Object text) 
    {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(19, Linkage.linkSite(handle(), MethodHandles.lookup(), "", appendType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(19, null, e);
            }
        }
        try
        {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static String describeFailure(Object failure) 
    {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(20, Linkage.linkSite(handle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(20, null, e);
            }
        }
        try
        {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(failure);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static es.zensavia.transport.a.b helper() 
    {
        // Cell 21 links a call site with no arguments. encode calls it before serializing.
        Linkage linked = Linkage.cells.get(21);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(21, Linkage.linkSite(handle(), MethodHandles.lookup(), "", helperType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(21, null, e);
            }
        }
        try
        {
            return (es.zensavia.transport.a.b) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    private static Object serialize(Object filter) 
    {
        // Returns Object to match serializeType; encode casts the result to byte[].
        Linkage linked = Linkage.cells.get(22);
        if (linked == null)
        {
            try 
            {
                linked = Linkage.remember(22, Linkage.linkSite(handle(), MethodHandles.lookup(), "", serializeType(), ""), null);
            } 
            catch (LinkageError e) 
            {
                linked = Linkage.remember(22, null, e);
            }
        }
        try
        {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(filter);
        }
        catch (Throwable t)
        {
            throw Linkage.rethrow(t);
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    private static MethodType bootstrapType() 
    {
        // Must match bootstrap's signature exactly for findStatic in handle to succeed.
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType createStoreType() 
    {
        // Each of these types is compared by linkSite with the returned target's type, so changing
        // one without its target makes linking fail.
        return MethodType.methodType(es.zensavia.transport.m.class, Object.class);
    }

    private static MethodType factoryType() 
    {
        return MethodType.methodType(es.zensavia.transport.j.class);
    }

    private static MethodType parseFilterType() 
    {
        return MethodType.methodType(CuckooFilter.class, Object.class, Object.class);
    }

    private static MethodType storeFilterType() 
    {
        return MethodType.methodType(int.class, Object.class, Object.class);
    }

    private static MethodType stringType() 
    {
        return MethodType.methodType(String.class, Object.class);
    }

    private static MethodType appendType() 
    {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    private static MethodType openStreamType() 
    {
        return MethodType.methodType(InputStream.class, Object.class, OpenOption[].class);
    }

    private static MethodType toPathType() 
    {
        return MethodType.methodType(Path.class, Object.class);
    }

    private static MethodType closeType() 
    {
        return MethodType.methodType(void.class, Object.class);
    }

    private static MethodType suppressType() 
    {
        return MethodType.methodType(void.class, Object.class, Object.class);
    }

    private static MethodType helperType() 
    {
        return MethodType.methodType(es.zensavia.transport.a.b.class);
    }

    private static MethodType serializeType() 
    {
        return MethodType.methodType(Object.class, Object.class);
    }

    ////////////////////////////////////////////////////////////////////////////

    private static final class Linkage {
        /**
         * Each instance holds either the linked value or the error hit while linking, because
         * remember is called with one of them null.
         */
        private final LinkageError error;
        private final Object value;

        /**
         * 23 slots, one for each helper above (0 to 22), with slot 1 holding the bootstrap handle.
         */
        private static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(23);

        private Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        private static Linkage remember(int slot, Object value, LinkageError error) {
            // compareAndSet installs only into an empty slot. If two threads link at once, the
            // loser's result is dropped and both return the first one stored.
            cells.compareAndSet(slot, null, new Linkage(value, error));
            return cells.get(slot);
        }

        private Object get() {
            // A cached error is thrown again on each call; it is the same instance every time.
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * args holds the Lookup, name, type and data, so args[2] is the expected MethodType. The
         * result must be a CallSite whose target type equals it exactly.
         */
        private static Object linkSite(MethodHandle bootstrapper, Object... args) {
            try {
                Object results = bootstrapper.invokeWithArguments(args);
                if (!(results instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) results).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return results;
                }
            } catch (Error e) {
                // Errors pass through unchanged. Any other throwable, including the checks above,
                // becomes a BootstrapMethodError, which is itself a LinkageError and so is cached
                // by the callers.
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        private static Object linkConstant(MethodHandle bootstrapper, Object... args) {
            try {
                // The bootstrap handle must take at least two parameters, the first being a
                // Lookup. The result is passed through an identity handle typed by the Class in
                // args[2].
                if (bootstrapper.type().parameterCount() < 2 || bootstrapper.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrapper.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
            throw (T) t;
        }

        private static LinkageError failure(ReflectiveOperationException cause) {
            // A LinkageError behind the reflective exception is reused as is. Otherwise the
            // exception kind picks a matching Error, falling back to IncompatibleClassChangeError.
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                error = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(cause.getMessage());
            }
            // Attaches the underlying cause when there is one, and otherwise the reflective
            // exception itself.
            error.initCause(cause.getCause() == null ? cause : cause.getCause());
            return error;
        }

    }
}
