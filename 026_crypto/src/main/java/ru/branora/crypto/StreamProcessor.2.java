/*
 * Copies an input stream to an output stream in chunks of at most 16381 bytes. It first writes a
 * header byte array, then writes each chunk as a k record tagged l.a, then the result array tagged
 * l.b, and last the array from hasher.c() tagged l.c. Depending on a check on label, the bytes
 * reach the hasher either all at once at the end or chunk by chunk. Every stream, buffer and
 * predicate call goes through a private wrapper. Each wrapper links its call site through the
 * bootstrap Xl on first use and caches it in one of twelve Linkage cells.
 */
package ru.branora.crypto;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class StreamProcessor {
    private final InputStream input;
    private final OutputStream output;
    private final String label;
    /**
     * Set only at the end of process; stays null until process has run to completion.
     */
    private byte[] result;

    /**
     * Returns the stored array itself, so callers share it with this instance.
     */
    public final byte[] getResult() {
        return this.result;
    }

    public StreamProcessor(InputStream input, OutputStream output, long streamLength, String label) {
        this.input = input;
        this.output = output;
        this.label = label;
    }

    public final void process(g hasher) {
        // Rejected before anything is written, so a null hasher leaves the output untouched.
        if (hasher == null) throw new IllegalArgumentException(e$Main.r(""));

        // The header is written before hasher.a() starts the hasher, so it always precedes every
        // data chunk.
        byte[] signatureBytes = (byte[]) callObject(e$Main.r(""));
        callWrite(this.output, signatureBytes);
        hasher.a();
        byte[] readBuffer;
        int bytesRead;
        // A null label always takes the chunk-by-chunk branch without calling the predicate.
        if (this.label != null && callBoolean(this.label, e$Main.r(""))) {
            readBuffer = new byte[16381];
            ByteArrayOutputStream cacheStream = new ByteArrayOutputStream();

            // The loop stops only on -1, so a read that returns 0 just repeats.
            while ((bytesRead = callRead(this.input, readBuffer, 0, 16381)) != -1) {
                // Each record is built from the current count and written before the next read
                // reuses readBuffer.
                k chunk = new k(l.a, readBuffer, bytesRead);
                callWriteChunk(chunk, this.output);
                // Every byte read is also kept in cacheStream, so the whole input is held in
                // memory until the hasher gets it in one call.
                callAppend(cacheStream, readBuffer, 0, bytesRead);
            }

            this.result = hasher.a((byte[]) callObject2(cacheStream));
        } else {
            readBuffer = new byte[16381];

            while ((bytesRead = callRead2(this.input, readBuffer, 0, 16381)) != -1) {
                // Each chunk reaches the hasher before it is written, using only the first
                // bytesRead bytes of the reused buffer.
                hasher.a(readBuffer, bytesRead);
                k chunk = new k(l.a, readBuffer, bytesRead);
                callWriteChunk2Plain(chunk, this.output);
            }

            this.result = hasher.b();
        }

        // The result record follows all data records and needs a non-null result, since
        // result.length is read here.
        callWriteChunk2(new k(l.b, this.result, this.result.length), this.output);
        // The checksum record is always the last thing written.
        byte[] checksum = hasher.c();
        callWriteChunk3(new k(l.c, checksum, checksum.length), this.output);
    }

    /** Bootstrap for the call wrappers: decodes the packed owner, name and descriptor and links a static or virtual handle. */
    private static Object Xl(Object lookup, Object key, Object type, Object packed) {
        // Any failure below, including a key shorter than eight chars or a bad layout, is turned
        // into a BootstrapMethodError with no cause.
        MethodHandle handle;
        try {
            int stateA = 0;
            int stateB = 0;
            int stateC = 0;
            int stateD = 0;
            int[] keyWords = new int[4];
            char[] keyChars;
            try {
                keyChars = (char[]) key;
            } catch (Exception notChars) {
                // Both key and packed may arrive as char[] or String. When a char[] is given, the
                // XOR below changes that array in place.
                keyChars = ((String) key).toCharArray();
            }
            // The first eight key chars are packed little-end first into four 32-bit words, two
            // chars per word.
            keyWords[0] = keyChars[1] << 16 | keyChars[0];
            keyWords[1] = keyChars[3] << 16 | keyChars[2];
            keyWords[2] = keyChars[5] << 16 | keyChars[4];
            keyWords[3] = keyChars[7] << 16 | keyChars[6];
            char[] data;
            try {
                data = (char[]) packed;
            } catch (Exception notChars) {
                data = ((String) packed).toCharArray();
            }
            int length = data.length;
            for (int i = 0; i < length; i++) {
                // Every eight chars, the four state ints run 48 more rounds, each round using key
                // word round % 4 plus the round number. The keystream therefore depends on the
                // position of each block of eight.
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        stateB += stateA + (stateA << 6 ^ stateA >> 8) + (keyWords[round % 4] + round);
                        stateA += stateB + (stateB << 6 ^ stateB >> 8) + (keyWords[round % 4] + round);
                        stateD += stateC + (stateC << 6 ^ stateC >> 8) + (keyWords[round % 4] + round);
                        stateC += stateD + (stateD << 6 ^ stateD >> 8) + (keyWords[round % 4] + round);
                    }
                }
                switch (i % 8) {
                    case 0:
                    case 4:
                        // Positions 0 and 4 of each block take the high 16 bits of stateA.
                        // Positions 2 and 6 do the same with stateC. Odd positions take the low 16
                        // bits of stateB or stateD through the char cast.
                        data[i] = (char) (stateA >> 16 ^ data[i]);
                        break;
                    case 1:
                    case 5:
                        data[i] = (char) (stateB ^ data[i]);
                        break;
                    case 2:
                    case 6:
                        data[i] = (char) (stateC >> 16 ^ data[i]);
                        break;
                    case 3:
                    case 7:
                        data[i] = (char) (stateD ^ data[i]);
                        break;
                    default:
                        break;
                }
            }
            // Layout: kind, owner length, owner, name length, name, descriptor.
            Class<?> owner = Class.forName(new String(data, 2, data[1]));
            // For example, with data[1] = 5 the owner is chars 2 to 6, the name length is in
            // data[7], and the name starts at index 8. The descriptor runs from the end of the
            // name to the end of data.
            int nameStart = data[1] + 3;
            int nameLength = data[data[1] + 2];
            int descriptorStart = nameStart + nameLength;
            MethodType methodType = MethodType.fromMethodDescriptorString(
                    new String(data, descriptorStart, data.length - descriptorStart), StreamProcessor.class.getClassLoader());
            String name = new String(data, nameStart, nameLength);
            MethodHandle target;
            // 0xB8 is the invokestatic opcode; anything else is linked as a virtual call.
            switch (data[0]) {
                case '\u00b8':
                    target = ((MethodHandles.Lookup) lookup).findStatic(owner, name, methodType);
                    break;
                default:
                    target = ((MethodHandles.Lookup) lookup).findVirtual(owner, name, methodType);
                    break;
            }
            // The found handle is adapted to the type the call site asked for, so wrappers can use
            // Object parameters.
            handle = target.asType((MethodType) type);
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
        return new ConstantCallSite(handle);
    }

    /** Per-cell lazily linked value; a linkage failure is kept and rethrown on every later use. */
    private static final class Linkage {
        /**
         * Twelve cells, each owned by one fixed index. Index 1 holds the bootstrap handle, and
         * each other index belongs to one call wrapper.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(12);
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) { this.value = value; this.error = error; }
        /**
         * compareAndSet keeps the first stored linkage when threads race. Every caller then gets
         * back whatever the cell holds, so all of them use the same outcome.
         */
        static Linkage keep(int i, Object value, LinkageError error) { cells.compareAndSet(i, null, new Linkage(value, error)); return cells.get(i); }
        Object get() { if (error != null) throw error; return value; }
        /** Runs the bootstrap and checks that it returned a CallSite of the requested type. */
        static Object site(MethodHandle bootstrap, Object... args) {
            // args[2] is the requested MethodType, so a site whose target has any other type is
            // rejected before it is cached.
            try { Object result = bootstrap.invokeWithArguments(args); if (!(result instanceof CallSite)) throw new ClassCastException(); if (!((CallSite) result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException(); return result; } catch (Error error) { throw error; } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }
        /** Runs a constant bootstrap and casts its result to the requested class. */
        static Object constant(MethodHandle bootstrap, Object... args) {
            // The identity handle on the class in args[2] casts the bootstrap's result to that
            // class, failing if the value does not fit.
            try { if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError(); return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args)); } catch (Error error) { throw error; } catch (Throwable t) { throw new BootstrapMethodError(t); }
        }
        /** Maps a reflective lookup failure to the matching {@link LinkageError}. */
        static LinkageError failure(ReflectiveOperationException e) {
            // The later checks overwrite earlier ones, so the most specific error wins. Anything
            // unmatched becomes an IncompatibleClassChangeError.
            if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause();
            LinkageError le = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) le = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) le = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) le = new NoSuchFieldError(e.getMessage());
            le.initCause((e.getCause() == null) ? e : e.getCause());
            return le;
        }
        /**
         * Throws any Throwable, checked or not, without declaring it. The return type lets callers
         * write throw pass(t) so the compiler sees the path end.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T { throw (T) t; }
    }

    /** Each call wrapper links its site through the bootstrap on first use and caches it in its own cell. */
    private static Object callObject(Object arg0) {
        // Cell 0 is filled once. A linkage error is cached too, so later calls rethrow it without
        // linking again.
        Linkage cl = Linkage.cells.get(0);
if (cl == null) {
    try { cl = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), ""), null);
    } catch (LinkageError ex) { cl = Linkage.keep(0, null, ex); }
}
// The (Object) cast makes the call type (Object)Object, which invokeExact needs to match the site
// type exactly. Exceptions from the target are rethrown unchanged.
try { return (Object) ((CallSite) cl.get()).getTarget().invokeExact(arg0); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodHandle bootstrapHandle() {
        // The bootstrap handle is looked up once and shared by every wrapper. A reflective failure
        // is stored as the matching LinkageError.
        Linkage cl = Linkage.cells.get(1);
if (cl == null) {
    try { cl = Linkage.keep(1, MethodHandles.lookup().findStatic(StreamProcessor.class, "", bootstrapType()), null);
    } catch (ReflectiveOperationException ex) { cl = Linkage.keep(1, null, Linkage.failure(ex));
    } catch (LinkageError ex) { cl = Linkage.keep(1, null, ex); }
}
return (MethodHandle) cl.get();
    }

    private static MethodType bootstrapType() {
        // Four Object parameters match Xl's signature: lookup, key, type and packed.
        return MethodType.methodType(Object.class, new Class<?>[] {Object.class,Object.class,Object.class,Object.class});
    }

    private static MethodType objectToObjectType() {
        return MethodType.methodType(Object.class, new Class<?>[] {Object.class});
    }

    private static void callWrite(Object arg0, byte[] arg1) {
        Linkage cl = Linkage.cells.get(2);
if (cl == null) {
    try { cl = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", writeType(), ""), null);
    } catch (LinkageError ex) { cl = Linkage.keep(2, null, ex); }
}
// There is no result to return, because the site type is (Object, byte[])void.
try { ((CallSite) cl.get()).getTarget().invokeExact(arg0, arg1); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodType writeType() {
        return MethodType.methodType(void.class, new Class<?>[] {Object.class,byte[].class});
    }

    private static boolean callBoolean(Object arg0, Object arg1) {
        Linkage cl = Linkage.cells.get(3);
if (cl == null) {
    try { cl = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(), ""), null);
    } catch (LinkageError ex) { cl = Linkage.keep(3, null, ex); }
}
// The boolean cast keeps the call type exactly (Object, Object)boolean.
try { return (boolean) ((CallSite) cl.get()).getTarget().invokeExact(arg0, arg1); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodType booleanType() {
        return MethodType.methodType(boolean.class, new Class<?>[] {Object.class,Object.class});
    }

    private static int callRead(Object arg0, byte[] arg1, int arg2, int arg3) {
        Linkage cl = Linkage.cells.get(4);
if (cl == null) {
    try { cl = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", readType(), ""), null);
    } catch (LinkageError ex) { cl = Linkage.keep(4, null, ex); }
}
// Returns the count from the linked target; process reads -1 as the end of input.
try { return (int) ((CallSite) cl.get()).getTarget().invokeExact(arg0, arg1, arg2, arg3); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodType readType() {
        return MethodType.methodType(int.class, new Class<?>[] {Object.class,byte[].class,int.class,int.class});
    }

    private static void callWriteChunk(Object arg0, Object arg1) {
        Linkage cl = Linkage.cells.get(5);
if (cl == null) {
    // Cells 5, 9, 10 and 11 share the same (Object, Object)void type but are linked and cached
    // separately.
    try { cl = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectsType(), ""), null);
    } catch (LinkageError ex) { cl = Linkage.keep(5, null, ex); }
}
try { ((CallSite) cl.get()).getTarget().invokeExact(arg0, arg1); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodType voidObjectsType() {
        return MethodType.methodType(void.class, new Class<?>[] {Object.class,Object.class});
    }

    private static void callAppend(Object arg0, byte[] arg1, int arg2, int arg3) {
        Linkage cl = Linkage.cells.get(6);
if (cl == null) {
    try { cl = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
    } catch (LinkageError ex) { cl = Linkage.keep(6, null, ex); }
}
// Appends arg3 bytes of arg1 starting at arg2, with the same argument shape as the read wrappers.
try { ((CallSite) cl.get()).getTarget().invokeExact(arg0, arg1, arg2, arg3); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodType appendType() {
        return MethodType.methodType(void.class, new Class<?>[] {Object.class,byte[].class,int.class,int.class});
    }

    private static Object callObject2(Object arg0) {
        Linkage cl = Linkage.cells.get(7);
if (cl == null) {
    try { cl = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObjectType(), ""), null);
    } catch (LinkageError ex) { cl = Linkage.keep(7, null, ex); }
}
// process casts this result to byte[] for the single hasher call.
try { return (Object) ((CallSite) cl.get()).getTarget().invokeExact(arg0); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static int callRead2(Object arg0, byte[] arg1, int arg2, int arg3) {
        Linkage cl = Linkage.cells.get(8);
if (cl == null) {
    try { cl = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", readType(), ""), null);
    } catch (LinkageError ex) { cl = Linkage.keep(8, null, ex); }
}
// This is a separate cell from callRead, used only by the chunk-by-chunk branch.
try { return (int) ((CallSite) cl.get()).getTarget().invokeExact(arg0, arg1, arg2, arg3); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static void callWriteChunk2Plain(Object arg0, Object arg1) {
        Linkage cl = Linkage.cells.get(9);
if (cl == null) {
    try { cl = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectsType(), ""), null);
    } catch (LinkageError ex) { cl = Linkage.keep(9, null, ex); }
}
// This wrapper writes the data records of the chunk-by-chunk branch.
try { ((CallSite) cl.get()).getTarget().invokeExact(arg0, arg1); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static void callWriteChunk2(Object arg0, Object arg1) {
        Linkage cl = Linkage.cells.get(10);
if (cl == null) {
    try { cl = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectsType(), ""), null);
    } catch (LinkageError ex) { cl = Linkage.keep(10, null, ex); }
}
// This wrapper writes the single result record after all data records.
try { ((CallSite) cl.get()).getTarget().invokeExact(arg0, arg1); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static void callWriteChunk3(Object arg0, Object arg1) {
        Linkage cl = Linkage.cells.get(11);
if (cl == null) {
    try { cl = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectsType(), ""), null);
    } catch (LinkageError ex) { cl = Linkage.keep(11, null, ex); }
}
// This wrapper writes the final record, after the result record.
try { ((CallSite) cl.get()).getTarget().invokeExact(arg0, arg1); } catch (Throwable t) { throw Linkage.pass(t); }
    }
}
