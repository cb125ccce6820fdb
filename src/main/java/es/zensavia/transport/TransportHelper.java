/*
 * Static helpers that join an Integer array into text, read a JDBC Blob into a byte array while
 * freeing it, walk a throwable's cause chain, and ask the user for a directory with a Swing
 * chooser. Most calls these helpers make go through private wrappers. On first use, each wrapper
 * links a CallSite through a bootstrap handle, caches the site or the LinkageError in its own slot
 * of CallLinkage.cells, and then invokes the site's target with exactly typed arguments. The
 * bootstrap IS mixes an eight-char seed into a keystream, XORs it over a payload, and reads an
 * owner class, a member name and a descriptor from the result. Checked exceptions leave the public
 * methods unchecked through a generic rethrow.
 */
package es.zensavia.transport;

import java.io.File;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.sql.Blob;
import java.sql.ResultSet;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.sql.DataSource;
import javax.swing.JFileChooser;

import org.apache.commons.io.IOUtils;

/**
 * Holds an injectable DataSource, but none of the static helpers below read it, so they work
 * without an instance.
 */
public class TransportHelper {

    /**
     * No method in this class reads this field; it is visible to subclasses and to the package,
     * and setDataSource is its only writer here.
     */
    protected DataSource dataSource;

    /**
     * Final, so subclasses cannot change how the reference is stored; it is kept without a null
     * check.
     */
    public final void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * A null array throws NullPointerException at the length check. Otherwise the output comes
     * from one head call, one item call per element with a separator call before every item but
     * the first, and one tail call. For three elements the order is head, item, separator, item,
     * separator, item, tail, and buildString then produces the result.
     */
    public static String a(Integer[] integers) {
        // Returned unchanged when the array is empty, so callers get an empty string rather than
        // null.
        String result = "";
        if (integers.length > 0) {
            // Seeded with result, which is still empty at this point, so only the wrapper calls
            // put text in the builder.
            StringBuilder sb = new StringBuilder(result);

            appendHead(sb, a$d.C(""));
            for (int i = 0; i < integers.length; i++) {
                // Skipping index 0 keeps a separator from coming before the first item.
                if (i != 0) {
                    appendSeparator(sb, a$d.C(""));
                }
                appendItem(sb, a$d.C(""));
            }
            appendTail(sb, a$d.C(""));
            // Goes through call site slot 5, whose type is (Object)String.
            result = buildString(sb);
        }
        return result;
    }

    /**
     * Returns null when getBlob gives null. Otherwise it returns the whole binary stream, read by
     * IOUtils.toByteArray. The blob is freed on every exit once it has been fetched. Any
     * throwable, checked ones such as SQLException included, reaches the caller unwrapped through
     * rethrow. This uses call site slots 6 to 9, while readBytes has its own.
     */
    public static byte[] a(ResultSet rs, int columnIndex) {
        try {
            // Stays null when the column's blob is null, unlike readBytes, which returns an empty
            // array in that case.
            byte[] result = null;
            Blob blob;
            if ((blob = rs.getBlob(columnIndex)) != null) {
                try {
                    InputStream inputStream = blob.getBinaryStream();
                    // Records the read failure, so that a later failure while closing is attached
                    // to it instead of replacing it.
                    Throwable primary = null;
                    try {
                        try {
                            // Reads the stream until it ends, so the whole blob is held in memory.
                            result = IOUtils.toByteArray(inputStream);
                        } catch (Throwable ex) {
                            // The inner catch only captures the failure before rethrowing it, so
                            // the outer catch can tell that a primary exception exists.
                            primary = ex;
                            throw ex;
                        }
                    } catch (Throwable ex) {
                        if (inputStream != null) {
                            if (primary != null) {
                                try {
                                    // A failure while closing here is added as suppressed to the
                                    // read failure, so the read failure is what propagates.
                                    closeAfterError(inputStream);
                                } catch (Throwable closeError) {
                                    addSuppressed(primary, closeError);
                                }
                            } else {
                                closeStream(inputStream);
                            }
                        }
                        // Rethrows the read failure once the stream has been closed; the finally
                        // below then frees the blob.
                        throw ex;
                    }
                    if (inputStream != null) {
                        // Normal path: the stream is closed before the finally frees the blob. A
                        // failure while closing propagates, but only after free has run.
                        closeWhenDone(inputStream);
                    }
                } finally {
                    // Runs after every close attempt, whether the read succeeded or failed, so the
                    // Blob must not be used again after this method.
                    blob.free();
                }
            }
            return result;
        } catch (Throwable undeclared) {
            // The throw keyword is needed only for the compiler; rethrow itself throws the
            // original throwable, so no wrapper exception is created.
            throw rethrow(undeclared);
        }
    }

    /**
     * Same read-and-free sequence as the ResultSet variant, with its own call site slots 10 to 13.
     * A null blob yields a zero-length array, never null. A non-null blob is freed before
     * returning, so the caller must not touch it afterwards.
     */
    public static byte[] readBytes(Blob blob) {
        try {
            // Zero-length default that is returned when blob is null.
            byte[] result = new byte[0];
            if (blob != null) {
                try {
                    InputStream inputStream = blob.getBinaryStream();
                    Throwable primary = null;
                    try {
                        try {
                            // Replaces the empty default with the full stream contents.
                            result = IOUtils.toByteArray(inputStream);
                        } catch (Throwable ex) {
                            primary = ex;
                            throw ex;
                        }
                    } catch (Throwable ex) {
                        if (inputStream != null) {
                            if (primary != null) {
                                try {
                                    // A failure while closing here is added as suppressed to the
                                    // read failure, through slot 11, instead of hiding it.
                                    closeBlobAfterError(inputStream);
                                } catch (Throwable closeError) {
                                    addBlobSuppressed(primary, closeError);
                                }
                            } else {
                                closeBlobStream(inputStream);
                            }
                        }
                        throw ex;
                    }
                    if (inputStream != null) {
                        // Closing on the success path comes before the finally block frees the
                        // blob.
                        closeBlobWhenDone(inputStream);
                    }
                } finally {
                    // Frees the blob on success and on failure alike; the stream has already been
                    // closed or a close has been tried by now.
                    blob.free();
                }
            }
            return result;
        } catch (Throwable undeclared) {
            // Lets checked exceptions from getBinaryStream, the read or free escape without a
            // throws clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Walks the chain by asking causeOf for each link and stops when it returns null. Before each
     * step, the cause is passed with System.out to printTo. For A caused by B caused by C, B and
     * then C go to printTo, and C is returned. A throwable with no cause is returned itself.
     */
    public static Throwable rootCause(Throwable ex) {
        Throwable current;
        Throwable cause;
        for (current = ex; (cause = causeOf(current)) != null; current = cause) {
            printTo(System.out, cause);
        }
        // current can be null here only when ex itself is null, and then that null is what is
        // returned.
        if (current == null) {
            current = ex;
        }
        return current;
    }

    /**
     * Builds a chooser limited to directories and shows it with a null parent and the given title.
     * It returns the selected file only when the dialog reports APPROVE_OPTION. Every other
     * outcome ends in IllegalStateException, so a return value is never null because of a cancel.
     */
    public static File chooseFile(String title) {
        JFileChooser fileChooser = new JFileChooser();

        // The int mode is passed unboxed, which matches the (Object,int)void type of slot 16.
        setFileSelectionMode(fileChooser, JFileChooser.DIRECTORIES_ONLY);

        // The arguments match slot 17's (Object,Object,Object)int type: chooser, null parent,
        // title.
        int idOption = showOpenDialog(fileChooser, null, title);
        if (idOption == JFileChooser.APPROVE_OPTION) {
            return getSelectedFile(fileChooser);
        }
        // Reached for any result other than approve, such as a cancel, so callers must handle the
        // exception rather than a null result.
        throw new IllegalStateException(a$d.C(""));
    }

    // Bootstrap for the call sites below: decodes the owner class, member name and
    // descriptor from the payload and links a constant call site to that member.
    private static Object IS(Object injected, Object encodedSeed, Object targetType, Object encodedPayload) {
        // Set by one of the two switch branches. Any exception during mixing or lookup is replaced
        // by a BootstrapMethodError with no cause attached.
        MethodHandle implementation;
        try {
            // The four accumulators start at zero and carry over between blocks, so the key for
            // each block depends on all the mixing rounds before it.
            int seed0 = 0, seed1 = 0, seed2 = 0, seed3 = 0;
            // Packs the seed chars in pairs, with the odd-index char as the high 16 bits; for
            // example chars 0x0001 and 0x0002 give 0x00020001.
            int[] scrambler = new int[4];
            char[] secretSeed;
            try {
                // The seed may arrive as char[] or String; a failed cast throws
                // ClassCastException, and the catch falls back to toCharArray.
                secretSeed = (char[]) encodedSeed;
            } catch (Exception ex) {
                secretSeed = ((String) encodedSeed).toCharArray();
            }

            // Needs at least eight seed chars; a shorter seed throws
            // ArrayIndexOutOfBoundsException, which becomes a BootstrapMethodError.
            scrambler[0] = (secretSeed[1] << 16) | secretSeed[0];
            scrambler[1] = (secretSeed[3] << 16) | secretSeed[2];
            scrambler[2] = (secretSeed[5] << 16) | secretSeed[4];
            scrambler[3] = (secretSeed[7] << 16) | secretSeed[6];

            char[] secretPayload;
            try {
                // A char[] payload is changed in place by the XOR loop, while a String payload
                // goes through toCharArray, which gives a fresh copy.
                secretPayload = (char[]) encodedPayload;
            } catch (Exception ex) {
                secretPayload = ((String) encodedPayload).toCharArray();
            }
            int length = secretPayload.length;
            for (int stage = 0; stage < length; stage++) {
                // Every eight payload chars trigger 48 more mixing rounds, so chars 0 to 7 use the
                // state after 48 rounds and chars 8 to 15 the state after 96.
                if (stage % 8 == 0) {
                    for (int rank = 0; rank <= 47; rank++) {
                        // Each round updates seed1 from seed0 and then seed0 from the new seed1,
                        // and does the same for seed3 and seed2. rank % 4 cycles through the
                        // scrambler words, so each word is used 12 times per refill. Sums wrap as
                        // int, and >> is a signed shift.
                        seed1 += seed0 + (seed0 << 6 ^ seed0 >> 8) + (scrambler[rank % 4] + rank);
                        seed0 += seed1 + (seed1 << 6 ^ seed1 >> 8) + (scrambler[rank % 4] + rank);

                        seed3 += seed2 + (seed2 << 6 ^ seed2 >> 8) + (scrambler[rank % 4] + rank);
                        seed2 += seed3 + (seed3 << 6 ^ seed3 >> 8) + (scrambler[rank % 4] + rank);
                    }
                }
                // The compound ^= on a char keeps the low 16 bits. Even positions use seed0 or
                // seed2 shifted right by 16, and odd positions use the low half of seed1 or seed3.
                // Cases 4 to 7 repeat cases 0 to 3 on the same state, so within a block positions
                // k and k+4 are XORed with the same key char.
                switch (stage % 8) {
                    case 0:
                        secretPayload[stage] ^= seed0 >> 16;
                        break;
                    case 1:
                        secretPayload[stage] ^= seed1;
                        break;
                    case 2:
                        secretPayload[stage] ^= seed2 >> 16;
                        break;
                    case 3:
                        secretPayload[stage] ^= seed3;
                        break;
                    case 4:
                        secretPayload[stage] ^= seed0 >> 16;
                        break;
                    case 5:
                        secretPayload[stage] ^= seed1;
                        break;
                    case 6:
                        secretPayload[stage] ^= seed2 >> 16;
                        break;
                    case 7:
                        secretPayload[stage] ^= seed3;
                        break;
                }
            }

            // Payload layout after the XOR: char 0 selects the lookup kind, char 1 is the owner
            // name length n, chars 2 to n+1 hold the owner name, char n+2 is the member name
            // length m, and the descriptor runs from n+m+3 to the end. For n=3 and m=2, the name
            // takes chars 6 and 7 and the descriptor starts at 8.
            Class<?> owner = Class.forName(new String(secretPayload, 2, secretPayload[1]));
            // The value 184 chooses findStatic; any other value chooses findVirtual, whose handle
            // takes the receiver as its first parameter.
            switch (secretPayload[0]) {
                case 184:
                    implementation = ((MethodHandles.Lookup) injected).findStatic(owner,
                            new String(secretPayload, secretPayload[1] + 3, secretPayload[secretPayload[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(secretPayload, secretPayload[1] + secretPayload[secretPayload[1] + 2] + 3, secretPayload.length - (secretPayload[1] + secretPayload[secretPayload[1] + 2] + 3)),
                                    TransportHelper.class.getClassLoader()));
                    break;
                default:
                    implementation = ((MethodHandles.Lookup) injected).findVirtual(owner,
                            new String(secretPayload, secretPayload[1] + 3, secretPayload[secretPayload[1] + 2]),
                            MethodType.fromMethodDescriptorString(
                                    new String(secretPayload, secretPayload[1] + secretPayload[secretPayload[1] + 2] + 3, secretPayload.length - (secretPayload[1] + secretPayload[secretPayload[1] + 2] + 3)),
                                    TransportHelper.class.getClassLoader()));
                    break;
            }
            // Adapts the handle to the call site's requested type, for example by casting Object
            // parameters to the member's real types; a mismatch throws WrongMethodTypeException,
            // which becomes a BootstrapMethodError.
            implementation = implementation.asType((MethodType) targetType);
        } catch (Exception ex) {
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite's target cannot change, so each slot stays bound to the first member
        // resolved for it.
        return new ConstantCallSite(implementation);
    }

    /**
     * T is inferred at the call site, so the compiler sees no checked exception. The cast is
     * erased, so the original throwable is thrown unchanged. The RuntimeException return type lets
     * callers write throw rethrow(ex).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        throw (T) ex;
    }

    // Lazily linked call sites and handles, cached per index.
    static private final class CallLinkage {
        /**
         * Nineteen slots, indices 0 to 18. Slot 1 holds the bootstrap MethodHandle and every other
         * slot holds one wrapper's CallSite. Each slot is written at most once.
         */
        static final AtomicReferenceArray<CallLinkage> cells
                = new AtomicReferenceArray<>(19);
        /**
         * Holds the linked object when error is null.
         */
        final Object value;
        /**
         * A non-null error makes get rethrow it on every use, so a failed link is never retried.
         */
        final LinkageError error;

        CallLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet from null lets the first writer win; a thread that loses gets the winner's
         * entry from get. Threads racing on one slot may each run the bootstrap, but only one
         * result is kept and shared.
         */
        private static CallLinkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new CallLinkage(value, error));
            return cells.get(index);
        }

        /**
         * Rethrows the same cached error object each time, so its stack trace shows the first
         * failure.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Invokes the bootstrap with (lookup, name, type, payload) and accepts only a CallSite
         * whose target type equals parameters[2] exactly. Errors such as BootstrapMethodError pass
         * through unchanged; any other throwable is wrapped in BootstrapMethodError, so the
         * wrappers can cache it as a LinkageError.
         */
        private static Object createCallSite(MethodHandle bootstrap, Object... parameters) {
            try {
                Object result;
                if (!((result = bootstrap.invokeWithArguments(parameters)) instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // parameters[2] is the MethodType that the wrapper asked for, so this check
                // catches a bootstrap that ignored the requested type.
                if (!((CallSite) result).getTarget().type().equals(parameters[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error ex) {
                // Errors that are not LinkageErrors, such as OutOfMemoryError, escape the
                // wrappers' catch and are not cached, so the next call tries linking again.
                throw ex;
            } catch (Throwable ex) {
                throw new BootstrapMethodError(ex);
            }
        }

        private static Object createConstant(MethodHandle bootstrap, Object... parameters) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) parameters[2])
                        .invoke(bootstrap.invokeWithArguments(parameters));
            } catch (Error ex) {
                throw ex;
            } catch (Throwable ex) {
                throw new BootstrapMethodError(ex);
            }
        }

        /**
         * Prefers an existing LinkageError cause. Otherwise it maps by exception kind:
         * NoSuchMethodException gives NoSuchMethodError with the same message, and kinds without a
         * specific mapping keep IncompatibleClassChangeError.
         */
        private static LinkageError failure(ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                result = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                result = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                result = new NoSuchFieldError(ex.getMessage());
            }
            // The cause is the underlying cause when there is one, else the reflective exception
            // itself; initCause succeeds because result was just created.
            result.initCause(ex.getCause() == null ? ex : ex.getCause());
            return result;
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
            throw (T) ex;
        }
    }

    /**
     * On first use it links slot 0 with type (Object,Object)StringBuilder, and a LinkageError is
     * cached so that later calls rethrow it. The other wrappers below follow this same pattern
     * with their own slot and type.
     */
    private static StringBuilder appendHead(Object targetObject, Object stringSegment) {
        CallLinkage callSite = CallLinkage.cells.get(0);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(0,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", appendMethodType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(0, null, ex);
            }
        }
        try {
            // invokeExact requires these exact Object argument casts and the StringBuilder result
            // cast to match the site type, else it throws WrongMethodTypeException.
            return (StringBuilder) ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject, (Object) stringSegment);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
        // Never reached, because rethrow always throws; it is there only so the method compiles.
        return null;
    }

    /**
     * Looks up, in slot 1, a static method of this class whose type is exactly
     * (Object,Object,Object,Object)Object. A ReflectiveOperationException is turned into a
     * matching LinkageError through failure and cached.
     */
    private static MethodHandle bootstrapHandle() {
        CallLinkage methodHandle = CallLinkage.cells.get(1);

        if (methodHandle == null) {
            try {
                methodHandle = CallLinkage.keep(1,
                        MethodHandles.lookup()
                                .findStatic(
                                        TransportHelper.class,
                                        "", bootstrapMethodType()), null);
            } catch (ReflectiveOperationException ex) {
                methodHandle = CallLinkage.keep(1, null, CallLinkage.failure(ex));
            } catch (LinkageError ex) {
                methodHandle = CallLinkage.keep(1, null, ex);
            }
        }
        // get rethrows a cached lookup error, so every wrapper that needs the bootstrap fails the
        // same way.
        return (MethodHandle) methodHandle.get();
    }

    private static MethodType bootstrapMethodType() {
        Class<?>[] argumentTypes = {Object.class, Object.class, Object.class, Object.class};
        // findStatic matches on exact type, so only a method with four Object parameters returning
        // Object can be found.
        return MethodType.methodType(Object.class, argumentTypes);
    }

    private static MethodType appendMethodType() {
        Class<?>[] argumentTypes = {Object.class, Object.class};
        // Shared by slots 0, 2, 3 and 4; createCallSite rejects a target whose type differs from
        // this one.
        return MethodType.methodType(StringBuilder.class, argumentTypes);
    }

    /**
     * Same pattern in slot 2; it is called between items in a.
     */
    private static StringBuilder appendSeparator(Object targetObject, Object stringSegment) {
        CallLinkage callSite = CallLinkage.cells.get(2);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(2,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", appendMethodType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(2, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject, (Object) stringSegment);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
        return null;
    }

    /**
     * Same pattern in slot 3; it is called once per array element in a.
     */
    private static StringBuilder appendItem(Object targetObject, Object stringSegment) {
        CallLinkage callSite = CallLinkage.cells.get(3);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(3,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", appendMethodType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(3, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject, (Object) stringSegment);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
        return null;
    }

    /**
     * Same pattern in slot 4; it is called once after the loop in a.
     */
    private static StringBuilder appendTail(Object targetObject, Object stringSegment) {
        CallLinkage callSite = CallLinkage.cells.get(4);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(4,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", appendMethodType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(4, null, ex);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject, (Object) stringSegment);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
        return null;
    }

    /**
     * Slot 5, type (Object)String; the builder is passed as Object to match that type.
     */
    private static String buildString(Object targetObject) {
        CallLinkage callSite = CallLinkage.cells.get(5);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(5,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", toStringMethodType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(5, null, ex);
            }
        }
        try {
            return (String) ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
        return null;
    }

    private static MethodType toStringMethodType() {
        Class<?>[] argumentTypes = {Object.class};
        return MethodType.methodType(String.class, argumentTypes);
    }

    /**
     * Slot 6, type (Object)void; it is used only on the read-failure path of the ResultSet
     * variant.
     */
    private static void closeAfterError(Object targetObject) {
        CallLinkage callSite = CallLinkage.cells.get(6);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(6,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", voidObjectType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(6, null, ex);
            }
        }
        try {
            ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
    }

    private static MethodType voidObjectType() {
        Class<?>[] argumentTypes = {Object.class};
        // Shared by slots 6, 8, 9, 10, 12 and 13; each wrapper still links and caches its own
        // site.
        return MethodType.methodType(void.class, argumentTypes);
    }

    /**
     * Slot 7, type (Object,Object)void; value needs no cast because it is already declared as
     * Object.
     */
    private static void addSuppressed(Object targetObject, Object value) {
        CallLinkage callSite = CallLinkage.cells.get(7);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(7,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", voidObjectObjectType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(7, null, ex);
            }
        }
        try {
            ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject, value);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
    }

    private static MethodType voidObjectObjectType() {
        Class<?>[] argumentTypes = {Object.class, Object.class};
        // Shared by slots 7, 11 and 15.
        return MethodType.methodType(void.class, argumentTypes);
    }

    /**
     * Slot 8, used by the ResultSet variant's close branch when no primary exception is set.
     */
    private static void closeStream(Object targetObject) {
        CallLinkage callSite = CallLinkage.cells.get(8);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(8,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", voidObjectType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(8, null, ex);
            }
        }
        try {
            ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
    }

    /**
     * Slot 9, used on the ResultSet variant's success path.
     */
    private static void closeWhenDone(Object targetObject) {
        CallLinkage callSite = CallLinkage.cells.get(9);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(9,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", voidObjectType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(9, null, ex);
            }
        }
        try {
            ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
    }

    /**
     * Slot 10, the readBytes counterpart of slot 6.
     */
    private static void closeBlobAfterError(Object targetObject) {
        CallLinkage callSite = CallLinkage.cells.get(10);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(10,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", voidObjectType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(10, null, ex);
            }
        }
        try {
            ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
    }

    /**
     * Slot 11, the readBytes counterpart of slot 7.
     */
    private static void addBlobSuppressed(Object targetObject, Object value) {
        CallLinkage callSite = CallLinkage.cells.get(11);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(11,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", voidObjectObjectType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(11, null, ex);
            }
        }
        try {
            ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject, value);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
    }

    /**
     * Slot 12, the readBytes counterpart of slot 8.
     */
    private static void closeBlobStream(Object targetObject) {
        CallLinkage callSite = CallLinkage.cells.get(12);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(12,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", voidObjectType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(12, null, ex);
            }
        }
        try {
            ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
    }

    /**
     * Slot 13, the readBytes counterpart of slot 9.
     */
    private static void closeBlobWhenDone(Object targetObject) {
        CallLinkage callSite = CallLinkage.cells.get(13);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(13,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", voidObjectType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(13, null, ex);
            }
        }
        try {
            ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
    }

    /**
     * Slot 14, type (Object)Throwable; rootCause stops when this returns null.
     */
    private static Throwable causeOf(Object targetObject) {
        CallLinkage callSite = CallLinkage.cells.get(14);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(14,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", throwableGetterType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(14, null, ex);
            }
        }
        try {
            return (Throwable) ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
        return null;
    }

    private static MethodType throwableGetterType() {
        Class<?>[] argumentTypes = {Object.class};
        return MethodType.methodType(Throwable.class, argumentTypes);
    }

    /**
     * Slot 15, type (Object,Object)void; rootCause passes System.out first and the cause second.
     */
    private static void printTo(Object targetObject, Object value) {
        CallLinkage callSite = CallLinkage.cells.get(15);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(15,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", voidObjectObjectType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(15, null, ex);
            }
        }
        try {
            ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject, value);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
    }

    /**
     * Slot 16; the int parameter stays primitive, so invokeExact matches (Object,int)void without
     * boxing.
     */
    private static void setFileSelectionMode(Object targetObject, int stringSegment) {
        CallLinkage callSite = CallLinkage.cells.get(16);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(16,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", setModeType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(16, null, ex);
            }
        }
        try {
            ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject, stringSegment);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
    }

    private static MethodType setModeType() {
        Class<?>[] argumentTypes = {Object.class, int.class};
        return MethodType.methodType(void.class, argumentTypes);
    }

    /**
     * Slot 17, type (Object,Object,Object)int; chooseFile compares the result with APPROVE_OPTION.
     */
    private static int showOpenDialog(Object targetObject, Object stringSegment, Object targetObject2) {
        CallLinkage callSite = CallLinkage.cells.get(17);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(17,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", showDialogType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(17, null, ex);
            }
        }
        try {
            return (int) ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject, (Object) stringSegment, targetObject2);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
        // Never reached on failure, because rethrow throws; it is needed only for compilation.
        return (int) 0;
    }

    private static MethodType showDialogType() {
        Class<?>[] argumentTypes = {Object.class, Object.class, Object.class};
        return MethodType.methodType(int.class, argumentTypes);
    }

    /**
     * Slot 18, type (Object)File; called only after an approve result.
     */
    private static File getSelectedFile(Object targetObject) {
        CallLinkage callSite = CallLinkage.cells.get(18);

        if (callSite == null) {
            try {
                callSite = CallLinkage.keep(18,
                        CallLinkage.createCallSite(
                                bootstrapHandle(),
                                MethodHandles.lookup(),
                                "", fileType(), ""), null);
            } catch (LinkageError ex) {
                callSite = CallLinkage.keep(18, null, ex);
            }
        }
        try {
            return (File) ((CallSite) callSite.get()).getTarget().invokeExact((Object) targetObject);
        } catch (Throwable ex2) {
            CallLinkage.<RuntimeException>rethrow(ex2);
        }
        return null;
    }

    private static MethodType fileType() {
        Class<?>[] argumentTypes = {Object.class};
        return MethodType.methodType(File.class, argumentTypes);
    }

}
