/*
 * Loads a CuckooFilter from XML, either from a byte array or from a file. It then hands the
 * filter, in serialized form and tagged with a type name and a nick, to a registry object that is
 * built when the instance is created. Every call to another method goes through a private static
 * stub. On first use the stub asks the resolve bootstrap for a ConstantCallSite, caches the site
 * or the LinkageError in its own slot of the shared Linkage.cells array, and then invokes the
 * site's target exactly. Both loading methods log any failure with the nick and rethrow it as an
 * IllegalStateException.
 */
package es.zensavia.transport.a.a.a.a;

import com.duprasville.guava.probably.CuckooFilter;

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
 * Parser que extrae un CuckooFilter de un XML y lo carga en memoria.
 */
public class q implements m {
    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(q.class);

    /**
     * Built for each instance: factoryHandle's linked target produces the argument that
     * bootstrapRegistry's linked target turns into the object every loaded filter is registered
     * with. Both call sites are linked at most once per class, but both targets run again for each
     * new instance.
     */
    private es.zensavia.transport.m target = bootstrapRegistry(factoryHandle());

    /**
     * Extrae y carga en memoria el filtro del byte[].
     *
     * @param data Buffer a parsear.
     * @param nick Nick asociado a los datos cargados.
     */
    @Override
    public final void a(byte[] data, String nick) {
        // Catches Throwable, so parse errors, link failures from the stubs and any Error are all
        // logged with the nick and rethrown as an IllegalStateException whose message ends with
        // the cause's message.
        try {
            LOG.debug(n$l.N(""), nick);

            // The whole buffer is wrapped in a stream and parsed into a DOM Document before any
            // filter is built, so a parse failure registers nothing.
            Document document = es.zensavia.transport.util.k.a().parse(new ByteArrayInputStream(data));

            // The filter is built from the document and the constant k.aU. The name that nameOf
            // returns for the same constant becomes the type name stored in the metadata.
            CuckooFilter cf = buildFilter(document, es.zensavia.transport.k.aU);

            // Guardo en memoria
            register(target, wrap(cf, nameOf(es.zensavia.transport.k.aU), nick));
        } catch (Throwable e1) {
            LOG.error(n$l.N(""), nick, e1);
            // The message is assembled through the append, text and messageOf stubs, so a link
            // failure in one of them is thrown from inside this handler rather than wrapped.
            throw new IllegalStateException(text(append(new StringBuilder(n$l.N("")), messageOf(e1))));
        }
    }

    /**
     * Extrae y carga en memoria el filtro del fichero.
     *
     * @param f    Fichero a parsear.
     * @param nick Nick asociado a los datos cargados.
     */
    @Override
    public final void a(File f, String nick) {
        // Same flow as the byte[] overload, reading straight from the file. The nested blocks
        // below behave like try-with-resources, so the stream is closed on every path.
        try {
            // An empty OpenOption array passes no options to the opening call.
            InputStream is = newInputStream(toPath(f), new OpenOption[0]);
            // Records the body's failure so that a failure while closing is attached to it instead
            // of replacing it.
            Throwable primary = null;
            try {
                try {
                    LOG.debug(f$o.z(""), nick);

                    Document document = es.zensavia.transport.util.k.a().parse(is);

                    // Uses its own stubs (buildFilter2, nameOf2, register2) with separate cells.
                    // These sites are linked independently of the byte[] path's, even though their
                    // method types match.
                    CuckooFilter cf = buildFilter2(document, es.zensavia.transport.k.aU);

                    // Guardo en memoria
                    register2(target, wrap(cf, nameOf2(es.zensavia.transport.k.aU), nick));
                } catch (Throwable t) {
                    primary = t;
                    throw t;
                }
            } catch (Throwable t) {
                // On this path a close error is added as suppressed to the body's failure, and the
                // original failure is rethrown.
                if (is != null) {
                    if (primary != null) {
                        try {
                            close(is);
                        } catch (Throwable closeError) {
                            addSuppressed(primary, closeError);
                        }
                    } else {
                        // Taken only when no body failure was recorded; a close error here
                        // propagates on its own.
                        close2(is);
                    }
                }
                throw t;
            }
            // Normal completion closes the stream through a third stub, and a failure there still
            // reaches the outer handler.
            if (is != null) {
                close3(is);
            }
        } catch (Throwable e) {
            // Covers open, parse, registration and close failures alike.
            LOG.error(f$o.z(""), nick, e);
            throw new IllegalStateException(text2(append2(new StringBuilder(f$o.z("")), messageOf2(e))));
        }
    }

    /**
     * Packages a filter for registration. Metadata is built from the type name and nick, the
     * filter's serialized form comes from toBytes cast to byte[], and the constant 32 is passed
     * through. A toBytes target that returns anything other than a byte[] makes the cast throw
     * ClassCastException.
     */
    private static es.zensavia.transport.h.f wrap(CuckooFilter cf, String typeName, String nick) throws IOException {
        es.zensavia.transport.h.g meta = new es.zensavia.transport.h.g(typeName, nick);
        helper();
        return new es.zensavia.transport.h.f((byte[]) toBytes(cf), 32, meta);
    }

    /*
     * Bootstrap method: decrypts the call-site descriptor, keyed by the call-site name,
     * and binds the described static or virtual method.
     */
    private static Object resolve(Object lookup, Object methodName, Object methodType, Object cstring) {
        // The loop body runs only once. done is set to true before anything can throw, so the
        // continue in the handler ends the loop, and any Exception during decoding or lookup
        // surfaces as a BootstrapMethodError.
        boolean done = false;
        while (!done) {
            MethodHandle result;
            try {
                done = true;
                // Four mixing states, all starting at zero, produce a keystream that is XORed over
                // the descriptor characters.
                int stateA = 0;
                int stateB = 0;
                int stateC = 0;
                int stateD = 0;
                int key[] = new int[4];

                char desVal[] = methodName instanceof char[] ? (char[]) methodName : ((String) methodName).toCharArray();
                // The first eight characters of the call-site name form a 128-bit key, two
                // characters per int, with the even one in the low 16 bits. For 'a' (0x61) and 'b'
                // (0x62), key[0] is 0x00620061. A name shorter than eight characters throws here
                // and ends in BootstrapMethodError.
                key[0] = (desVal[0] | ((desVal[1]) << (Integer.SIZE / 2)));
                key[1] = (desVal[2] | ((desVal[3]) << (Integer.SIZE / 2)));
                key[2] = (desVal[4] | ((desVal[5]) << (Integer.SIZE / 2)));
                key[3] = (desVal[6] | ((desVal[7]) << (Integer.SIZE / 2)));
                // desVal is reused for the descriptor. A char[] argument is decoded in place; a
                // String is decoded through a fresh copy.
                desVal = cstring instanceof char[] ? (char[]) cstring : ((String) cstring).toCharArray();
                int len = desVal.length;
                for (int i = 0; i < len; i++) {
                    // At the start of every 8-character block, the states go through 48 more
                    // mixing rounds that cycle through the key words and add the round index. The
                    // states carry over between blocks, so each block's mask depends on all
                    // earlier rounds.
                    if ((i % 8) == 0) {
                        for (int round = 0; round <= 47; round++) {
                            stateB += stateA + ((stateA << 6) ^ (stateA >> 8)) + (key[round % 4] + round);
                            stateA += stateB + ((stateB << 6) ^ (stateB >> 8)) + (key[round % 4] + round);
                            stateD += stateC + ((stateC << 6) ^ (stateC >> 8)) + (key[round % 4] + round);
                            stateC += stateD + ((stateD << 6) ^ (stateD >> 8)) + (key[round % 4] + round);
                        }
                    }
                    // Compound XOR on a char keeps only 16 bits. stateA and stateC contribute
                    // their upper halves through the shift, and stateB and stateD their lower
                    // halves. The same four masks repeat for positions 4 to 7 of each block.
                    switch(i % 8) {
                        case 0: desVal[i] ^= (stateA >> Integer.SIZE / 2); break;
                        case 1: desVal[i] ^= stateB; break;
                        case 2: desVal[i] ^= (stateC >> Integer.SIZE / 2); break;
                        case 3: desVal[i] ^= stateD; break;
                        case 4: desVal[i] ^= (stateA >> Integer.SIZE / 2); break;
                        case 5: desVal[i] ^= stateB; break;
                        case 6: desVal[i] ^= (stateC >> Integer.SIZE / 2); break;
                        case 7: desVal[i] ^= stateD; break;
                    }
                }
                // Decoded layout: char 0 is an opcode tag, char 1 is the class-name length L, and
                // chars 2 to L+1 hold the class name. Char L+2 is the method-name length N,
                // followed by the name, and everything from L+N+3 onward is the method descriptor.
                // With L=5 and N=3, the name occupies chars 8 to 10 and the descriptor starts at
                // 11.
                String callsiteClass = new String(desVal, 2, desVal[1]);
                Class<?> klass = Class.forName(callsiteClass);
                String name = new String(desVal, desVal[1] + 3, desVal[desVal[1] + 2]);
                // Types named in the descriptor are resolved against q's class loader.
                MethodType type = MethodType.fromMethodDescriptorString(new String(desVal, desVal[1] + desVal[desVal[1] + 2] + 3, desVal.length - (desVal[1] + desVal[desVal[1] + 2] + 3)), q.class.getClassLoader());
                // Any tag other than 184 is bound as a virtual method, whose handle takes the
                // receiver as its first parameter.
                switch(desVal[0]) {
                    // 184 is the invokestatic opcode
                    case 184:
                        result = ((MethodHandles.Lookup) lookup).findStatic(klass, name, type);
                        break;
                    default:
                        result = ((MethodHandles.Lookup) lookup).findVirtual(klass, name, type);
                }
                // asType adapts the target to the erased call-site type, so stubs can pass Object
                // arguments and cast results. Linkage.callSite then checks that the adapted type
                // equals the requested one.
                result = result.asType((MethodType) methodType);
            } catch (Exception t) {
                continue;
            }
            // A ConstantCallSite fixes the target, so a stub's cached site never changes.
            return new ConstantCallSite(result);
        }
        throw new BootstrapMethodError();
    }

    /**
     * Pattern shared by every stub: read the stub's cell, link on a miss, cache the call site or
     * the LinkageError, then invoke the target exactly with the stub's declared parameter types.
     * Cell 0 holds this registry site.
     */
    private static es.zensavia.transport.m bootstrapRegistry(Object param1) {
        Linkage linked = Linkage.cells.get(0);
        // Two threads may both link here; keep stores only the first record, and both continue
        // with it.
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", registryType(), ""),
                        null);
            } catch (LinkageError error) {
                // The failure is cached, so every later call rethrows the same LinkageError
                // instead of retrying.
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the symbolic type (Object)m, which registryType requested and
            // resolve's asType produced.
            return (es.zensavia.transport.m) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            // pass rethrows the target's throwable unchanged, whether checked or not, without
            // wrapping it.
            throw Linkage.pass(thrown);
        }
    }

    /*
     * Handle of the bootstrap method, looked up once.
     */
    private static MethodHandle bootstrapHandle() {
        // Slot 1 is shared: every stub calls this first, so the resolve handle is looked up once
        // per class, and a failed lookup makes every stub fail.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                // findStatic needs the exact type from bootstrapType, four Object parameters
                // returning Object, which matches resolve's signature.
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(q.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective exceptions are converted into the matching LinkageError so they can
                // be cached and rethrown like other link failures.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Erased bootstrap signature: the lookup, name, requested type and descriptor all arrive as
     * Object.
     */
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType registryType() {
        return MethodType.methodType(es.zensavia.transport.m.class, Object.class);
    }

    /**
     * Slot 2 holds a no-argument site whose result feeds bootstrapRegistry when an instance is
     * created.
     */
    private static es.zensavia.transport.j factoryHandle() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", factoryType(), ""),
                        null);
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

    private static MethodType factoryType() {
        return MethodType.methodType(es.zensavia.transport.j.class);
    }

    /**
     * Slot 3 is used only by the byte[] overload. buildFilter2 shares buildType but links its own
     * site in slot 11.
     */
    private static CuckooFilter buildFilter(Object param1, Object param2) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", buildType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            // The cast makes the symbolic type (Object,Object)CuckooFilter, which invokeExact
            // requires to match buildType.
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType buildType() {
        return MethodType.methodType(CuckooFilter.class, Object.class, Object.class);
    }

    /**
     * Slot 4. The (int) cast below must match the int return in registerType, or invokeExact
     * rejects the call.
     */
    private static int register(Object param1, Object param2) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", registerType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType registerType() {
        return MethodType.methodType(Integer.TYPE, Object.class, Object.class);
    }

    /**
     * Slot 5. stringType is shared by six stubs (slots 5, 6, 8, 13, 18 and 20), and each one links
     * a separate site with its own descriptor.
     */
    private static String nameOf(Object param1) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringType() {
        return MethodType.methodType(String.class, Object.class);
    }

    /**
     * Slot 6 turns the builder returned by append into the message of the byte[] overload's
     * exception.
     */
    private static String text(Object param1) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 7 receives the StringBuilder holding the prefix, together with the cause's message, and
     * its result goes to text.
     */
    private static StringBuilder append(Object param1, Object param2) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType appendType() {
        return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
    }

    /**
     * Slot 8 receives the Throwable caught in the byte[] overload.
     */
    private static String messageOf(Object param1) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 9. openType keeps the real OpenOption[] parameter type, so invokeExact passes the
     * caller's array as a single argument.
     */
    private static InputStream newInputStream(Object param1, OpenOption[] param2) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", openType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType openType() {
        return MethodType.methodType(InputStream.class, Object.class, OpenOption[].class);
    }

    /**
     * Slot 10 receives the File, and its result is the Path the stream is opened on.
     */
    private static Path toPath(Object param1) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", pathType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (Path) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType pathType() {
        return MethodType.methodType(Path.class, Object.class);
    }

    /**
     * Slot 11, the file overload's filter builder.
     */
    private static CuckooFilter buildFilter2(Object param1, Object param2) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", buildType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (CuckooFilter) ((CallSite) linked.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 12, the file overload's registration call.
     */
    private static int register2(Object param1, Object param2) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", registerType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 13 supplies the type name for the file overload's metadata.
     */
    private static String nameOf2(Object param1) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 14 is used only for closing after a body failure. Void sites are invoked as statements,
     * so the exact type keeps its void return.
     */
    private static void close(Object param1) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", closeType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType closeType() {
        return MethodType.methodType(Void.TYPE, Object.class);
    }

    /**
     * Slot 15 attaches the close error to the recorded primary failure.
     */
    private static void addSuppressed(Object param1, Object param2) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", suppressType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType suppressType() {
        return MethodType.methodType(Void.TYPE, Object.class, Object.class);
    }

    /**
     * Slot 16 closes the stream when the outer handler runs without a recorded body failure.
     */
    private static void close2(Object param1) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", closeType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 17 closes the stream after the body completes normally.
     */
    private static void close3(Object param1) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", closeType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slots 18 to 20 build the file overload's exception message, the same way slots 6 to 8 do for
     * the byte[] overload.
     */
    private static String text2(Object param1) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder append2(Object param1, Object param2) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(param1, param2);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String messageOf2(Object param1) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Slot 21 holds a no-argument site that wrap invokes before serializing the filter.
     */
    private static es.zensavia.transport.a.b helper() {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", helperType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (es.zensavia.transport.a.b) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType helperType() {
        return MethodType.methodType(es.zensavia.transport.a.b.class);
    }

    /**
     * Slot 22 is the last of the 23 cells. Its declared Object return is cast to byte[] by wrap.
     */
    private static Object toBytes(Object param1) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", bytesType(), ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(param1);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType bytesType() {
        return MethodType.methodType(Object.class, Object.class);
    }

    /**
     * A link record.
     */
    private static final class Linkage {
        /**
         * Storage records.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(23);

        /**
         * Linked result.
         */
        final Object value;

        /**
         * Linkage failure.
         */
        final LinkageError error;

        /**
         * Create a linkage.
         *
         * @param value result.
         * @param error failure.
         */
        Linkage(Object value, LinkageError error) {
            // A record holds either a linked value or a failure; the stubs create one only through
            // keep.
            this.value = value;
            this.error = error;
        }

        /**
         * Store a linked state unless one is already stored.
         *
         * @param i     index.
         * @param value result.
         * @param error failure.
         * @return stored record.
         */
        static Linkage keep(int i, Object value, LinkageError error) {
            // compareAndSet succeeds only on an empty slot, so the first stored record wins.
            // Reading the slot back returns that winner even when this call lost the race.
            cells.compareAndSet(i, null, new Linkage(value, error));

            return cells.get(i);
        }

        /**
         * Evaluate.
         *
         * @return linked value.
         */
        Object get() {
            // A cached failure is rethrown as the same error object on each call.
            if (error != null) {
                throw error;
            }

            return value;
        }

        /**
         * Make the requested call site through the bootstrap method.
         *
         * @param bootstrap bootstrap method handle.
         * @param args      bootstrap arguments.
         * @return call site.
         */
        static Object callSite(MethodHandle bootstrap, Object... args) {
            try {
                // invokeWithArguments spreads args into resolve's four parameters: the lookup, the
                // name, the requested type and the descriptor.
                Object value = bootstrap.invokeWithArguments(args);

                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }

                // args[2] is the requested MethodType. A site whose target type differs would make
                // the stub's invokeExact fail, so it is rejected at link time instead.
                if (!((CallSite) value).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }

                return value;
            } catch (Error t) {
                // Errors, including resolve's BootstrapMethodError, pass through unchanged; any
                // other throwable is wrapped in a BootstrapMethodError.
                throw t;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Make the requested constant through the bootstrap method.
         *
         * @param bootstrap bootstrap method handle.
         * @param args      bootstrap arguments.
         * @return constant.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }

                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error t) {
                throw t;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Create a specific linkage failure.
         *
         * @param e cause.
         * @return failure.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            // A LinkageError cause is returned as is. Otherwise the exception type picks the
            // error: IllegalAccessError, NoSuchMethodError, NoSuchFieldError, or
            // IncompatibleClassChangeError for anything else.
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }

            LinkageError le = new IncompatibleClassChangeError(e.getMessage());

            if (e instanceof IllegalAccessException) {
                le = new IllegalAccessError(e.getMessage());
            }

            if (e instanceof NoSuchMethodException) {
                le = new NoSuchMethodError(e.getMessage());
            }

            if (e instanceof NoSuchFieldException) {
                le = new NoSuchFieldError(e.getMessage());
            }

            // The new error's cause is the original cause when there is one, and otherwise the
            // exception itself.
            le.initCause(e.getCause() == null ? e : e.getCause());

            return le;
        }

        /**
         * Throw an exception undeclared.
         *
         * @param  t throwable.
         *
         * @throws T as whatever.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            // The cast to T is erased, so the throwable leaves unchanged even when it is checked.
            // The RuntimeException return type only lets callers write throw pass(...).
            throw (T) t;
        }
    }
}
