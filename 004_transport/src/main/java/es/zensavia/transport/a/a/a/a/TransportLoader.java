/*
 * Reads an XML file, copies the text of selected nodes into a user-information object, builds a
 * transport record from it, and either stores that record or updates an existing entry in the
 * transport created by the constructor. Most work goes through private helpers that pass a cell
 * index to invokeLinked, which links a ConstantCallSite through a four-Object bootstrap on first
 * use and caches it, or its LinkageError, in the shared CallSiteLink.cells array. Cell 1 holds the
 * bootstrap handle, cells 0 and 2 to 11 hold call sites, and operationType supplies the call type
 * each linked target must match. The constructor must load settings before creating the transport,
 * because the settings are its argument.
 */
package es.zensavia.transport.a.a.a.a;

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

public class TransportLoader implements b {

    private static final Logger LOG = LoggerFactory.getLogger(TransportLoader.class);

    /**
     * Set once in the constructor; every parsed file is either stored into it or used to update
     * one of its entries.
     */
    private es.zensavia.transport.m transport;

    public TransportLoader() {
        // Call site 2 supplies the settings and call site 0 turns them into the transport, so a
        // linkage failure in either makes the constructor throw.
        es.zensavia.transport.j props = loadSettings();
        this.transport = createTransport(props);
    }

    @Override
    public final void a(File file, String filename) {
        try {
            LOG.debug(c$e.o(""));
            Document transportDocument = es.zensavia.transport.util.j.a(file);
            Node firstNode = transportDocument.selectSingleNode(c$e.o(""));
            Node secondNode = transportDocument.selectSingleNode(c$e.o(""));
            Node thirdNode = transportDocument.selectSingleNode(c$e.o(""));
            Node fourthNode = transportDocument.selectSingleNode(c$e.o(""));

            // The setters do not follow the query order: the second node goes to a, the third to
            // b, the first to c and the fourth to d, each as null when its node is absent.
            es.zensavia.transport.h.h userInformation = new es.zensavia.transport.h.h();
            userInformation.a((secondNode != null) ? secondNode.getText() : null);
            userInformation.b((thirdNode != null) ? thirdNode.getText() : null);
            userInformation.c((firstNode != null) ? firstNode.getText() : null);
            userInformation.d((fourthNode != null) ? fourthNode.getText() : null);

            // Unlike the four nodes above, this result is used without a null check, so a document
            // lacking it throws inside getText and the catch block reports it as
            // IllegalStateException.
            Node fifthNode = transportDocument.selectSingleNode(c$e.o(""));
            // This local shadows the field of the same name, which is why the calls below reach
            // the field through this.transport.
            es.zensavia.transport.h.g transport = new es.zensavia.transport.h.g(
                    readString(es.zensavia.transport.k.aT), fifthNode.getText(), userInformation);
            es.zensavia.transport.h.f transportInformation = new es.zensavia.transport.h.f(32, transport);
            LOG.debug(describe(appendValue(new StringBuilder(c$e.o("")), transportInformation)));
            // A null result stores the new record; otherwise update gets the found entry's a()
            // value and the new record's c() value, and the int and boolean results are discarded.
            es.zensavia.transport.h.f existing = findEntry(this.transport, userInformation);
            if (existing == null) {
                store(this.transport, transportInformation);
            } else {
                update(this.transport, existing.a(), transport.c());
            }
        } catch (Exception e) {
            LOG.error(c$e.o(""), e);
            // The message is built through call sites 9, 10 and 11 from the caught exception,
            // which is also passed to the log call above.
            throw new IllegalStateException(errorText(appendMessage(new StringBuilder(c$e.o("")), throwableText(e))));
        }
    }

    @Override
    public final void a(byte[] data, String filename) {
    }

    /**
     * Bootstrap for the linked call sites. The descriptor is XOR-decoded with a
     * stream derived from the key and then names the owner class, the method and
     * its signature; a leading invokestatic opcode selects a static lookup.
     */
    private static Object xw(Object lookup, Object key, Object type, Object descriptor) {
        MethodHandle handle;
        try {
            char[] keyChars;
            // The key and the descriptor may each arrive as char[] or String, and a failed cast
            // selects the String path.
            try {
                keyChars = (char[]) key;
            } catch (ClassCastException e) {
                keyChars = ((String) key).toCharArray();
            }
            int[] seed = new int[4];
            // At least eight key characters are required, and a shorter key ends in
            // BootstrapMethodError. Each pair is packed low character first, so keyChars[0] =
            // 0x0001 and keyChars[1] = 0x0002 give seed[0] = 0x00020001.
            seed[0] = keyChars[1] << 16 | keyChars[0];
            seed[1] = keyChars[3] << 16 | keyChars[2];
            seed[2] = keyChars[5] << 16 | keyChars[4];
            seed[3] = keyChars[7] << 16 | keyChars[6];

            char[] data;
            try {
                data = (char[]) descriptor;
            } catch (ClassCastException e) {
                data = ((String) descriptor).toCharArray();
            }

            // The state starts at zero on every call, so the same key and descriptor always give
            // the same output.
            int s0 = 0;
            int s1 = 0;
            int s2 = 0;
            int s3 = 0;
            for (int i = 0; i < data.length; i++) {
                // the key stream is refreshed every eight characters
                if (i % 8 == 0) {
                    // Each of the 48 rounds mixes s0 with s1 and s2 with s3 as two independent
                    // pairs, adding seed[round % 4] + round, and all sums wrap on int overflow.
                    for (int round = 0; round <= 47; round++) {
                        s1 += s0 + (s0 << 6 ^ s0 >> 8) + (seed[round % 4] + round);
                        s0 += s1 + (s1 << 6 ^ s1 >> 8) + (seed[round % 4] + round);
                        s3 += s2 + (s2 << 6 ^ s2 >> 8) + (seed[round % 4] + round);
                        s2 += s3 + (s3 << 6 ^ s3 >> 8) + (seed[round % 4] + round);
                    }
                }
                // Data is changed in place, so a char[] descriptor from the caller is overwritten.
                // s0 and s2 contribute their high 16 bits via >> 16, and s1 and s3 their low 16
                // bits through the char cast.
                switch (i % 4) {
                    case 0:
                        data[i] = (char) (s0 >> 16 ^ data[i]);
                        break;
                    case 1:
                        data[i] = (char) (s1 ^ data[i]);
                        break;
                    case 2:
                        data[i] = (char) (s2 >> 16 ^ data[i]);
                        break;
                    default:
                        data[i] = (char) (s3 ^ data[i]);
                        break;
                }
            }

            // The result holds a flag at [0], the owner name length L at [1], the owner name from
            // index 2, the method name length at [L + 2], then the name and the descriptor. With L
            // = 5 the owner spans 2 to 6, the length sits at 7 and the name starts at 8.
            Class<?> owner = Class.forName(new String(data, 2, data[1]));
            MethodHandles.Lookup caller = (MethodHandles.Lookup) lookup;
            int nameOffset = data[1] + 3;
            int nameLength = data[data[1] + 2];
            int signatureOffset = nameOffset + nameLength;
            String name = new String(data, nameOffset, nameLength);
            // The descriptor is resolved with this class's loader, so every type it names must be
            // visible to that loader.
            MethodType signature = MethodType.fromMethodDescriptorString(
                    new String(data, signatureOffset, data.length - signatureOffset),
                    TransportLoader.class.getClassLoader());
            MethodHandle target;
            if (data[0] == '\u00b8') {
                target = caller.findStatic(owner, name, signature);
            } else {
                // A virtual handle takes the receiver as its first argument, so the call type must
                // include it.
                target = caller.findVirtual(owner, name, signature);
            }
            // asType adapts the found method to the call type requested at the call site, such as
            // casting an Object argument to the real receiver type. A mismatch throws here and
            // becomes the BootstrapMethodError below.
            handle = target.asType((MethodType) type);
        } catch (Exception e) {
            // Every failure, from a bad cast to a failed lookup, is reported as a
            // BootstrapMethodError with no cause attached.
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    private static es.zensavia.transport.m createTransport(es.zensavia.transport.j props) {
        return (es.zensavia.transport.m) invokeLinked(0, props);
    }

    private static es.zensavia.transport.j loadSettings() {
        return (es.zensavia.transport.j) invokeLinked(2);
    }

    private static String readString(Object object) {
        return (String) invokeLinked(3, object);
    }

    private static String describe(Object object) {
        return (String) invokeLinked(4, object);
    }

    private static StringBuilder appendValue(Object builder, Object value) {
        return (StringBuilder) invokeLinked(5, builder, value);
    }

    private static es.zensavia.transport.h.f findEntry(Object transportData, Object userInformation) {
        return (es.zensavia.transport.h.f) invokeLinked(6, transportData, userInformation);
    }

    /**
     * The linked target's int result comes back boxed from invokeWithArguments and is unboxed by
     * this cast, as is the boolean in update.
     */
    private static int store(Object transportData, Object transportInformation) {
        return (int) invokeLinked(7, transportData, transportInformation);
    }

    private static boolean update(Object transportData, int key, Object value) {
        return (boolean) invokeLinked(8, transportData, key, value);
    }

    private static String errorText(Object object) {
        return (String) invokeLinked(9, object);
    }

    private static StringBuilder appendMessage(Object builder, Object object) {
        return (StringBuilder) invokeLinked(10, builder, object);
    }

    private static String throwableText(Object object) {
        return (String) invokeLinked(11, object);
    }

    /**
     * Links the call site kept in the given cell on first use and invokes its target.
     */
    private static Object invokeLinked(int index, Object... arguments) {
        // A null cell means not yet linked. Two threads may both link it, but keep lets only the
        // first stored result win, and both then use that one.
        CallSiteLink link = CallSiteLink.cells.get(index);
        if (link == null) {
            try {
                link = CallSiteLink.keep(index,
                        CallSiteLink.createCallSite(bootstrapHandle(),
                                MethodHandles.lookup(), "", operationType(index),
                                ""), null);
            } catch (LinkageError e) {
                // The failure is cached as well, so later calls for this index rethrow the same
                // error instead of linking again.
                link = CallSiteLink.keep(index, null, e);
            }
        }

        try {
            // get rethrows a cached LinkageError before anything is invoked. invokeWithArguments
            // spreads the varargs to the call site's type, boxing and unboxing primitives as
            // needed.
            return ((CallSite) link.get()).getTarget().invokeWithArguments(arguments);
        } catch (Throwable e) {
            // pass rethrows the original throwable unchanged, so checked exceptions from a target
            // escape without wrapping.
            throw CallSiteLink.pass(e);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Cell 1 is reserved for the bootstrap handle, which is why operationType has no case 1.
        CallSiteLink bootstrap = CallSiteLink.cells.get(1);
        if (bootstrap == null) {
            try {
                bootstrap = CallSiteLink.keep(1,
                        MethodHandles.lookup().findStatic(TransportLoader.class,
                                "", bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                // failure turns reflective exceptions into the matching LinkageError so they can
                // be cached like linkage errors.
                bootstrap = CallSiteLink.keep(1, null, CallSiteLink.failure(e));
            } catch (LinkageError e) {
                bootstrap = CallSiteLink.keep(1, null, e);
            }
        }
        return (MethodHandle) bootstrap.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = new Class<?>[4];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Object.class;
        parameters[3] = Object.class;
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Indices 3, 4, 9 and 11 share the Object-to-String type, and 5 and 10 share the two-Object
     * StringBuilder type. Any other index, including 1, throws IllegalArgumentException, which is
     * not cached.
     */
    private static MethodType operationType(int operation) {
        switch (operation) {
            case 0:
                return createTransportType();
            case 2:
                return loadSettingsType();
            case 3:
                return objectToStringType();
            case 4:
                return objectToStringType();
            case 5:
                return builderType();
            case 6:
                return findEntryType();
            case 7:
                return storeType();
            case 8:
                return updateType();
            case 9:
                return objectToStringType();
            case 10:
                return builderType();
            case 11:
                return objectToStringType();
            default:
                throw new IllegalArgumentException();
        }
    }

    private static MethodType createTransportType() {
        Class<?>[] parameters = new Class<?>[1];
        parameters[0] = Object.class;
        return MethodType.methodType(es.zensavia.transport.m.class, parameters);
    }

    private static MethodType loadSettingsType() {
        Class<?>[] parameters = new Class<?>[0];
        return MethodType.methodType(es.zensavia.transport.j.class, parameters);
    }

    private static MethodType objectToStringType() {
        return MethodType.methodType(String.class, Object.class);
    }

    private static MethodType builderType() {
        Class<?>[] parameters = new Class<?>[2];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static MethodType findEntryType() {
        Class<?>[] parameters = new Class<?>[2];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        return MethodType.methodType(es.zensavia.transport.h.f.class, parameters);
    }

    private static MethodType storeType() {
        Class<?>[] parameters = new Class<?>[2];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * The int middle parameter matches update's key argument, so the linked target receives a
     * primitive rather than a boxed value.
     */
    private static MethodType updateType() {
        Class<?>[] parameters = new Class<?>[3];
        parameters[0] = Object.class;
        parameters[1] = int.class;
        parameters[2] = Object.class;
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Pairs a linked value with the LinkageError raised while linking it; the callers here set one
     * and pass null for the other.
     */
    private static final class CallSiteLink {

        /**
         * Twelve cells, indices 0 to 11, are shared by the whole class, and nothing shown ever
         * clears a cell once it is set.
         */
        static final AtomicReferenceArray<CallSiteLink> cells = new AtomicReferenceArray<>(12);

        final Object value; final LinkageError error;

        CallSiteLink(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLink keep(int cell, Object value, LinkageError error) {
            // Because compareAndSet only replaces null, the first kept result is permanent, and
            // re-reading the cell returns the winner even when this call lost.
            cells.compareAndSet(cell, null, new CallSiteLink(value, error));
            return cells.get(cell);
        }

        Object get()
        {
            // The same error instance is thrown on every call for a failed cell.
            if (this.error != null) throw this.error;
            return this.value;
        }

        /**
         * Invokes the bootstrap with the given arguments and requires a CallSite whose target type
         * equals arguments[2]. Errors pass through, and any other throwable is wrapped in
         * BootstrapMethodError.
         */
        static Object createCallSite(MethodHandle bootstrap, Object... arguments) { try { Object made = bootstrap.invokeWithArguments(arguments); if (!(made instanceof CallSite)) throw new ClassCastException(); if (!((CallSite) made).getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException(); return made;} catch (Error error) { throw error;} catch(Throwable thrown) { throw new BootstrapMethodError(thrown); } }

        /**
         * Accepts only a bootstrap with at least two parameters whose first is a Lookup, then
         * passes its result through an identity handle for the class in arguments[2], which casts
         * it to that class.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) { try { if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError(); return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));} catch (Error error) { throw error;} catch(Throwable thrown) { throw new BootstrapMethodError(thrown); } }

        /**
         * Returns a LinkageError cause as it is. Otherwise it maps IllegalAccess, NoSuchMethod and
         * NoSuchField exceptions to the matching Error, defaults to IncompatibleClassChangeError,
         * and attaches the cause or the exception itself.
         */
        static LinkageError failure(ReflectiveOperationException thrown) { if (thrown.getCause() instanceof LinkageError) return (LinkageError) thrown.getCause(); LinkageError error = new IncompatibleClassChangeError(thrown.getMessage()); if (thrown instanceof IllegalAccessException) { error = new IllegalAccessError(thrown.getMessage()); } if (thrown instanceof NoSuchMethodException) { error = new NoSuchMethodError(thrown.getMessage()); } if (thrown instanceof NoSuchFieldException) { error = new NoSuchFieldError(thrown.getMessage()); } error.initCause(thrown.getCause() == null ? thrown : thrown.getCause()); return error; }

        /**
         * The cast to T is erased, so any Throwable is thrown as it is while the compiler sees a
         * RuntimeException result, which lets callers write throw pass(e).
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T { throw (T) thrown; }
    }
}
