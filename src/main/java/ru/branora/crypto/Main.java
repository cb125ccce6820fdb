package ru.branora.crypto;

import java.io.PrintStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicReferenceArray;

import java.util.Base64;

public class Main {
    
    /**
     * Built once during class initialization through slot 0, so a linking or decoding failure here
     * stops Main from initializing at all. toHex indexes this array with values 0 to 15, so it
     * must hold at least sixteen chars.
     */
    private static final char[] HEX_DIGITS = ((char[])decodeChars(""));
    
    /**
     * Produces two chars per byte, high nibble first, so the result is exactly twice the input
     * length and an empty array gives an empty string. For the byte 0x3A the digits at indexes 3
     * and 10 are written; for the byte -1 both indexes are 15.
     */
    private static String toHex(byte[] bytes) {
        // Shifting left by one doubles the length: one output char per nibble.
        char chars[] = new char[bytes.length << 1];
        for(int i = 0; i < bytes.length; i++) {
            // Masking with 0xff turns a negative byte into 0 to 255, so -1 becomes 255 rather than
            // -1 and the shift below never yields a negative index.
            int x = (bytes[i] & 0xff);
            // The high nibble goes into the even position and the low nibble into the following
            // odd one.
            chars[i << 1] = HEX_DIGITS[x >>> 4];
            chars[(i << 1) + 1] = HEX_DIGITS[x & 0x0f];
        }
        return new String(chars);
    }
    
    /**
     * The incoming args are replaced by the array from mainArgs before anything reads them, so
     * every later read of args[0] sees that array. Every throwable from the work is caught and
     * passed to printStackTrace rather than ending the program abnormally.
     */
    public static void main( String[] args ) {
        // Starting at null lets both close paths below tell whether construction of the b object
        // succeeded before closing it.
        b appCore = null;
        // appCore is closed once on every path, as a try/catch/finally would
        handled: {
            try {
                // This inner try catches every throwable from the work; the outer try only sees a
                // throwable raised by the inner catch block itself, such as printStackTrace
                // failing.
                try {
                    String fan = "";
                    // Created before start is taken, so construction time is not part of any
                    // elapsed value printed below.
                    appCore = new b("");
                    // Every elapsed value below is a later long from a different slot minus this
                    // one.
                    long start = startTime();
                    printHeader(System.out, "");
                    {
                        // The cast requires a String array, and the args[0] reads below require at
                        // least one element; either failure lands in the inner catch.
                        args = (String[])mainArgs();
                        // The nested calls run innermost first: appendArgValue adds args[0] to a
                        // fresh builder, then appendSeparator, then appendElapsed with the
                        // difference from start, then appendArgLabel, and finishArgLine turns the
                        // returned builder into the String printed next.
                        String fanArgResult = finishArgLine(appendArgLabel(appendElapsed(appendSeparator(appendArgValue(new StringBuilder(""), args[0]), ""), timestamp() - start), ""));
                        printLine(System.out, fanArgResult);
                    }
                    // The empty fan string goes through toChars and is cast to char[] to match the
                    // char[] parameter of the configure call site.
                    configure(appCore, args[0], (char[])toChars((fan)));
                    // Same builder pattern as above with a single elapsed value from
                    // timestampLater.
                    printBlock(System.out, finishMessage(appendMessage(appendDuration(new StringBuilder(""), timestampLater() - start), "")));
                    
                    {
                        // The name array is printed in order, one line per name, before the first
                        // entry is chosen.
                        String[] names = (String[])namesOf(appCore);
                        for(String name : names) {
                            printName(System.out, finishName(appendName(new StringBuilder(""), name)));
                        }
                        // Requires a non-empty array; an empty one throws
                        // ArrayIndexOutOfBoundsException into the inner catch before register is
                        // reached.
                        String alias = names[0];
                        // The alias travels as the single element of the Object array passed to
                        // printf; the PrintStream it returns is ignored.
                        printf(System.out, finishTitle(appendTitle(appendDurationTail(new StringBuilder(""), timestampEnd() - start), "")), new Object[]{alias});
                        // Registers the same first name that was just printed, so the certificate
                        // fetched next is taken after this step.
                        register(appCore, alias);
                    }
                    X509Certificate cert = certificate(appCore);
                    // The builder chain starts with the certificate object itself through
                    // appendCertificateTail, then appendCertificate, then finishCertificate.
                    printCertificate(System.out, finishCertificate(appendCertificate(appendCertificateTail(new StringBuilder(""), cert), "")));
                    printSeparator(System.out, "");
                    printBytes(System.out, (byte[])(asBytes("")));
                    // Bounds of 0 to 0 inclusive run the body exactly once, with iter equal to 0.
                    for(int iter = 0; iter <= 0; iter++) {
                        // The byte array from asBytesForFormat becomes the single element of the
                        // Object array handed to printFormat.
                        printFormat(System.out, finishFormat(appendFormat(appendTiming(new StringBuilder(""), timestampNext() - start), "")), new Object[]{(byte[])asBytesForFormat("")});
                        // process receives the b object and a byte array and returns a g result,
                        // which is read twice below.
                        g result = process(appCore, (byte[])asBytesInput(""));
                        printResult(System.out, finishResult(appendResult(appendDelta(new StringBuilder(""), timestampFinal() - start), "")));
                        // Both parts are cast to byte arrays; a target returning anything else
                        // throws ClassCastException into the inner catch.
                        byte[] dataOne = (byte[])firstPart(result);
                        byte[] dataTwo = (byte[])secondPart(result);
                        // The hex string is twice the length of dataOne, and lengthOf reports on
                        // this string rather than on dataOne.
                        String hex = toHex(dataOne);
                        printEmpty(System.out, "");
                        printStat(System.out, finishHex(appendHex(appendHexLabel(new StringBuilder(""), hex), "")));
                        printHexLine(System.out, finishHexLength(appendHexTail(appendHexLength(new StringBuilder(""), lengthOf(hex)), "")));
                        // new String on raw bytes decodes them with the platform default charset,
                        // so the printed text depends on the machine's default.
                        printText(System.out, new String(dataTwo));
                        
                        // The encoder from Base64.getEncoder is passed as the first argument, so
                        // the linked target receives it together with dataTwo.
                        String encoded=encodeBase64(Base64.getEncoder(), dataTwo);
                        printBase64Label(System.out, "");
                        printBase64(System.out, encoded);
                        printInt(System.out, lengthOfBase64(encoded));
                    }
    
                } catch(Throwable t) {
                    // After the trace is handed off, break leaves the labeled block, skipping the
                    // normal close and return, and runs the final close below.
                    printStackTrace(t);
                    break handled;
                }
            } catch(Throwable t) {
                // A throwable escaping the inner catch closes the object through slot 69 and is
                // then rethrown unchanged.
                if(appCore != null) closeStore(appCore);
                throw t;
            }
            // On normal completion the object is closed through slot 70, and the return keeps the
            // final close after the block from running a second time.
            closeStoreNormal(appCore);
            return;
        }
        // Reached only through break handled; the null test covers a failure before or during
        // construction of the b object.
        if(appCore != null) closeStoreFinal(appCore);
    }
    
    
/**
 * Holds the outcome of linking one slot: either a value or the LinkageError that linking produced,
 * never replaced once stored.
 */
private static final class Linkage {
    /**
     * Seventy-two slots: index 0 serves decodeChars, index 1 caches the bootstrap handle, and
     * indexes 2 to 71 each serve exactly one method below. A new call site needs its own unused
     * index and a larger array, since two methods sharing a slot would read each other's CallSite.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(72);
    /**
     * Meaningful only when error is null.
     */
    final Object value;
    /**
     * When set, get rethrows this same error object on every call.
     */
    final LinkageError error;
    Linkage(Object value, LinkageError error) {
        this.value = value;
        this.error = error;
    }
    /**
     * compareAndSet stores only if the slot is still empty, so when threads link the same slot at
     * once the first stored outcome wins and every caller gets it back from the get below, even if
     * its own result differed.
     */
    static Linkage keep(int slot, Object value, LinkageError error) {
        cells.compareAndSet(slot, null, new Linkage(value, error));
        return cells.get(slot);
    }
    /**
     * Rethrowing the cached error makes a failed link permanent: later calls for the slot fail the
     * same way without linking again.
     */
    Object get() {
        if (error != null) throw error;
        return value;
    }
    /**
     * Expects arguments in the order lookup, name, method type, extra data, so arguments[2] is the
     * MethodType the caller asked for. It invokes the bootstrap handle and checks that the result
     * is a CallSite whose target has exactly that type.
     */
    static Object site(MethodHandle bootstrap, Object... arguments) {
        try {
            Object made = bootstrap.invokeWithArguments(arguments);
            // Neither this ClassCastException nor the WrongMethodTypeException below is an Error,
            // so both reach the last catch and leave wrapped in a BootstrapMethodError.
            if (!(made instanceof CallSite)) throw new ClassCastException();
            if (!((CallSite) made).getTarget().type().equals(arguments[2])) throw new WrongMethodTypeException();
            return made;
        } catch (Error e) {
            throw e;
        } catch (Throwable failure) {
            throw new BootstrapMethodError(failure);
        }
    }
    /**
     * Requires a bootstrap handle taking a Lookup first and at least two parameters. Its result is
     * passed through an identity handle for the class in arguments[2], and invoke converts the
     * result to that class, throwing ClassCastException when it does not fit.
     */
    static Object constant(MethodHandle bootstrap, Object... arguments) {
        try {
            if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
            return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
        } catch (Error e) {
            throw e;
        } catch (Throwable failure) {
            throw new BootstrapMethodError(failure);
        }
    }
    /**
     * A LinkageError cause is returned as is. Otherwise the default IncompatibleClassChangeError
     * is replaced by the matching error for access, method and field failures, with the later
     * checks winning. The new error's cause is the original cause when present, else the exception
     * itself; for example a NoSuchMethodException without a cause becomes a NoSuchMethodError
     * whose cause is that exception.
     */
    static LinkageError failure(ReflectiveOperationException failure) {
        if (failure.getCause() instanceof LinkageError) return (LinkageError) failure.getCause();
        LinkageError failed = new IncompatibleClassChangeError(failure.getMessage());
        if (failure instanceof IllegalAccessException) failed = new IllegalAccessError(failure.getMessage());
        if (failure instanceof NoSuchMethodException) failed = new NoSuchMethodError(failure.getMessage());
        if (failure instanceof NoSuchFieldException) failed = new NoSuchFieldError(failure.getMessage());
        failed.initCause(failure.getCause() == null ? failure : failure.getCause());
        return failed;
    }
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException pass(Throwable error) throws T {
        throw (T) error;
    }
}
/**
 * Called through the handle from slot 1 with the four site arguments: lookup, a key source in
 * entry, the requested MethodType, and the encoded text in rest. It returns a ConstantCallSite
 * whose target has exactly that type.
 */
private static Object bootstrap(Object lookup, Object entry, Object type, Object rest) {
    MethodHandle target = null;
    // The loop makes a single attempt; any Exception inside it falls out through the catch to the
    // BootstrapMethodError at the end.
    for (int attempt = 0; attempt < 1; attempt++) {
        try {

// Both String and char array forms are accepted for the key source.
char[] entryChars = entry instanceof char[] ? (char[]) entry : ((String) entry).toCharArray();
int[] key = new int[4];
// Each key int packs two chars with the higher-index char in the upper 16 bits; chars 0x0001 at
// index 0 and 0x0002 at index 1 give 0x00020001. Eight chars of entry are read, so a shorter entry
// throws ArrayIndexOutOfBoundsException, which ends in the BootstrapMethodError.
key[0] = entryChars[1] << 16 | entryChars[0];
key[1] = entryChars[3] << 16 | entryChars[2];
key[2] = entryChars[5] << 16 | entryChars[4];
key[3] = entryChars[7] << 16 | entryChars[6];
// A String is copied by toCharArray, while a char array passed in is decoded in place and altered.
char[] arg = rest instanceof char[] ? (char[]) rest : ((String) rest).toCharArray();
// The state starts at zero on every call, so the same key and input always decode to the same
// chars.
int v0 = 0, v1 = 0, v2 = 0, v3 = 0;
for (int i = 0; i < arg.length; i++) {
  // At every multiple of eight chars the state is advanced by 48 rounds, and it carries over from
  // block to block, so each block of eight is masked differently.
  if (i % 8 == 0) {
    // The round constant is key[round % 4] plus round, cycling through the four key ints twelve
    // times.
    for (int round = 0; round <= 47; round++) {
      // Arithmetic is on int and wraps silently on overflow, and the right shift is arithmetic, so
      // the sign bit is copied in from the left.
      v1 += ((v0 << 6) ^ (v0 >> 8)) + v0 + (key[round % 4] + round);
      v0 += ((v1 << 6) ^ (v1 >> 8)) + v1 + (key[round % 4] + round);
      v3 += ((v2 << 6) ^ (v2 >> 8)) + v2 + (key[round % 4] + round);
      v2 += ((v3 << 6) ^ (v3 >> 8)) + v3 + (key[round % 4] + round);
    }
  }
  // Positions 0 and 4 take the upper half of v0, positions 2 and 6 the upper half of v2, and the
  // odd positions take v1 or v3. The compound XOR narrows to char, so only the low 16 bits count:
  // v1 equal to 0x12345678 masks with 0x5678, and v0 equal to 0x12345678 masks with 0x1234.
  switch (i % 8) {
    case 0:
      arg[i] ^= (v0 >> 16);
      break;
    case 1:
      arg[i] ^= v1;
      break;
    case 2:
      arg[i] ^= (v2 >> 16);
      break;
    case 3:
      arg[i] ^= v3;
      break;
    case 4:
      arg[i] ^= (v0 >> 16);
      break;
    case 5:
      arg[i] ^= v1;
      break;
    case 6:
      arg[i] ^= (v2 >> 16);
      break;
    case 7:
      arg[i] ^= v3;
      break;
  }
}
// The decoded layout is: arg[0] the call kind, arg[1] the owner name length n, the owner name at
// indexes 2 to n+1, the method name length m at n+2, the name from n+3, and the descriptor filling
// the rest from n+m+3. For n = 5 and m = 3 the owner is chars 2 to 6, the length sits at 7, the
// name is chars 8 to 10 and the descriptor starts at 11.
Class<?> owner = Class.forName(new String(arg, 2, arg[1]));
// The value 184 selects a static lookup; every other value selects a virtual lookup, whose handle
// takes the receiver as its first parameter.
switch (arg[0]) {
  case /* invokestatic */ 184:
    target = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(arg, arg[1] + 3, arg[arg[1] + 2]),
      MethodType.fromMethodDescriptorString(new String(arg, arg[1] + arg[arg[1] + 2] + 3, arg.length - (arg[1] + arg[arg[1] + 2] + 3)), Main.class.getClassLoader()));
    break;
  default:
    target = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(arg, arg[1] + 3, arg[arg[1] + 2]),
      MethodType.fromMethodDescriptorString(new String(arg, arg[1] + arg[arg[1] + 2] + 3, arg.length - (arg[1] + arg[arg[1] + 2] + 3)), Main.class.getClassLoader()));
    break;
}
// asType adapts the found handle to the requested type, inserting casts from the Object parameters
// the callers declare. ConstantCallSite fixes that target for good, and site then checks that its
// type equals the one requested.
return new ConstantCallSite(target.asType((MethodType) type));

        } catch (Exception failure) {
            // any failure ends in the BootstrapMethodError below
        }
    }
    // Reached only after the attempt threw an Exception; Errors raised inside the attempt
    // propagate unchanged instead.
    throw new BootstrapMethodError();
}
/**
 * Slot 0 holds a call site typed Object to Object. It is first used during Main's static
 * initialization to produce HEX_DIGITS.
 */
private static Object decodeChars(Object arg0) {
    // Once the slot is filled this read is the whole linking cost; later calls go straight to the
    // invocation.
    Linkage link = Linkage.cells.get(0);
    if (link == null) {
        try {
            // site turns every non-Error failure into a BootstrapMethodError, so this LinkageError
            // catch covers all linking failures and caches them in the slot.
            link = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObject(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(0, null, failure);
        }
    }
    try {
        // invokeExact needs the call's static types to match the site type exactly; the Object
        // cast on the result and the Object parameter make up the required Object to Object shape.
        return (Object) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        // pass rethrows the target's exception unchanged, checked or not.
        throw Linkage.pass(failure);
    }
}
/**
 * Caches in slot 1 the handle that every other slot links through, so a failure here is kept and
 * makes every later linking fail.
 */
private static MethodHandle bootstrapHandle() {
    Linkage link = Linkage.cells.get(1);
    if (link == null) {
        try {
            // Looks up a static method of Main with the four-Object shape from xiType, the same
            // shape bootstrap has.
            link = Linkage.keep(1, MethodHandles.lookup().findStatic(Main.class, "", xiType()), null);
        } catch (ReflectiveOperationException failure) {
            // Reflective failures become the matching LinkageError before caching, so get rethrows
            // an Error instead of a checked exception.
            link = Linkage.keep(1, null, Linkage.failure(failure));
        } catch (LinkageError failure) {
            link = Linkage.keep(1, null, failure);
        }
    }
    return (MethodHandle) link.get();
}
/**
 * Four Object parameters and an Object result: the shape site invokes with lookup, name, type and
 * extra data.
 */
private static MethodType xiType() {
    return MethodType.methodType(Object.class, new Class<?>[] { Object.class, Object.class, Object.class, Object.class });
}
/**
 * Shared by every slot whose site takes one Object and returns one Object.
 */
private static MethodType objectToObject() {
    return MethodType.methodType(Object.class, new Class<?>[] { Object.class });
}
/**
 * Slot 2 returns the long that main keeps as start; the (long) cast on invokeExact is part of the
 * exact type and cannot be dropped.
 */
private static long startTime() {
    Linkage link = Linkage.cells.get(2);
    if (link == null) {
        try {
            link = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longSupplier(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(2, null, failure);
        }
    }
    try {
        return (long) ((CallSite) link.get()).getTarget().invokeExact();
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * No parameters and a long result; slots 2, 11, 18, 27, 41 and 49 use it.
 */
private static MethodType longSupplier() {
    return MethodType.methodType(long.class, new Class<?>[] {  });
}
/**
 * Slot 3, called once with System.out and a string before the first builder line. The
 * statement-form invokeExact has a void result, matching objectPairToVoid.
 */
private static void printHeader(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(3);
    if (link == null) {
        try {
            link = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(3, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Two Object parameters and no result; every printing slot except printf, printFormat and printInt
 * uses it.
 */
private static MethodType objectPairToVoid() {
    return MethodType.methodType(void.class, new Class<?>[] { Object.class, Object.class });
}
/**
 * Slot 4 supplies the array that replaces main's args; main casts it to a String array.
 */
private static Object mainArgs() {
    Linkage link = Linkage.cells.get(4);
    if (link == null) {
        try {
            link = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", supplierObject(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(4, null, failure);
        }
    }
    try {
        return (Object) ((CallSite) link.get()).getTarget().invokeExact();
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
private static MethodType supplierObject() {
    return MethodType.methodType(Object.class, new Class<?>[] {  });
}
/**
 * Slot 5 takes the stream and the String built from the argument value, separator, elapsed time
 * and label.
 */
private static void printLine(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(5);
    if (link == null) {
        try {
            link = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(5, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 6 turns the builder chain for the argument line into a String; the String cast on
 * invokeExact matches objectToString.
 */
private static String finishArgLine(Object arg0) {
    Linkage link = Linkage.cells.get(6);
    if (link == null) {
        try {
            link = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(6, null, failure);
        }
    }
    try {
        return (String) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
private static MethodType objectToString() {
    return MethodType.methodType(String.class, new Class<?>[] { Object.class });
}
/**
 * Slot 7 is the last append in the argument line, applied after the elapsed value.
 */
private static StringBuilder appendArgLabel(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(7);
    if (link == null) {
        try {
            link = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(7, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
private static MethodType objectPairToBuilder() {
    return MethodType.methodType(StringBuilder.class, new Class<?>[] { Object.class, Object.class });
}
/**
 * Slot 8 receives a long as the second parameter; changing it to another type here without
 * changing objectLongToBuilder makes invokeExact fail.
 */
private static StringBuilder appendElapsed(Object arg0, long arg1) {
    Linkage link = Linkage.cells.get(8);
    if (link == null) {
        try {
            link = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectLongToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(8, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
private static MethodType objectLongToBuilder() {
    return MethodType.methodType(StringBuilder.class, new Class<?>[] { Object.class, long.class });
}
/**
 * Slot 9 is the second append in the argument line, applied right after the argument value.
 */
private static StringBuilder appendSeparator(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(9);
    if (link == null) {
        try {
            link = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(9, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 10 starts the argument line: it receives the fresh builder and args[0].
 */
private static StringBuilder appendArgValue(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(10);
    if (link == null) {
        try {
            link = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(10, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 11 supplies the later long that main subtracts start from for the argument line.
 */
private static long timestamp() {
    Linkage link = Linkage.cells.get(11);
    if (link == null) {
        try {
            link = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longSupplier(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(11, null, failure);
        }
    }
    try {
        return (long) ((CallSite) link.get()).getTarget().invokeExact();
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 12 takes the b object, args[0] and the char array from toChars; its char[] parameter must
 * match objectObjectCharsToVoid exactly.
 */
private static void configure(Object arg0, Object arg1, char[] arg2) {
    Linkage link = Linkage.cells.get(12);
    if (link == null) {
        try {
            link = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectCharsToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(12, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1, arg2);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Two Object parameters, a char array and no result, used only by slot 12.
 */
private static MethodType objectObjectCharsToVoid() {
    return MethodType.methodType(void.class, new Class<?>[] { Object.class, Object.class, char[].class });
}
/**
 * Slot 13 converts main's fan string into the object that main then casts to a char array.
 */
private static Object toChars(Object arg0) {
    Linkage link = Linkage.cells.get(13);
    if (link == null) {
        try {
            link = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObject(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(13, null, failure);
        }
    }
    try {
        return (Object) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 14 takes the stream and the finished message String from slot 15.
 */
private static void printBlock(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(14);
    if (link == null) {
        try {
            link = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(14, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 15 closes the builder chain started by appendDuration and continued by appendMessage.
 */
private static String finishMessage(Object arg0) {
    Linkage link = Linkage.cells.get(15);
    if (link == null) {
        try {
            link = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(15, null, failure);
        }
    }
    try {
        return (String) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 16 is applied after the elapsed value from timestampLater.
 */
private static StringBuilder appendMessage(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(16);
    if (link == null) {
        try {
            link = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(16, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 17 starts the message line with a fresh builder and the elapsed long.
 */
private static StringBuilder appendDuration(Object arg0, long arg1) {
    Linkage link = Linkage.cells.get(17);
    if (link == null) {
        try {
            link = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectLongToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(17, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 18 supplies the long for the message printed after configure.
 */
private static long timestampLater() {
    Linkage link = Linkage.cells.get(18);
    if (link == null) {
        try {
            link = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longSupplier(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(18, null, failure);
        }
    }
    try {
        return (long) ((CallSite) link.get()).getTarget().invokeExact();
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 19 returns the object main casts to a String array of names; main requires at least one
 * entry.
 */
private static Object namesOf(Object arg0) {
    Linkage link = Linkage.cells.get(19);
    if (link == null) {
        try {
            link = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObject(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(19, null, failure);
        }
    }
    try {
        return (Object) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 20 is called once per name, in array order.
 */
private static void printName(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(20);
    if (link == null) {
        try {
            link = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(20, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 21 converts each per-name builder into the printed String.
 */
private static String finishName(Object arg0) {
    Linkage link = Linkage.cells.get(21);
    if (link == null) {
        try {
            link = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(21, null, failure);
        }
    }
    try {
        return (String) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 22 appends one name to a fresh builder each time through main's loop.
 */
private static StringBuilder appendName(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(22);
    if (link == null) {
        try {
            link = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(22, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 23 returns a PrintStream, so its site type comes from printfType; main discards the return
 * value.
 */
private static PrintStream printf(Object arg0, Object arg1, Object[] arg2) {
    Linkage link = Linkage.cells.get(23);
    if (link == null) {
        try {
            link = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", printfType(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(23, null, failure);
        }
    }
    try {
        return (PrintStream) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1, arg2);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Object, Object and Object array parameters with a PrintStream result, shared by slots 23 and 37.
 */
private static MethodType printfType() {
    return MethodType.methodType(PrintStream.class, new Class<?>[] { Object.class, Object.class, Object[].class });
}
/**
 * Slot 24 yields the String used as the format text for the alias line.
 */
private static String finishTitle(Object arg0) {
    Linkage link = Linkage.cells.get(24);
    if (link == null) {
        try {
            link = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(24, null, failure);
        }
    }
    try {
        return (String) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 25 is applied after the elapsed value from timestampEnd.
 */
private static StringBuilder appendTitle(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(25);
    if (link == null) {
        try {
            link = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(25, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 26 starts the alias line with a fresh builder and an elapsed long.
 */
private static StringBuilder appendDurationTail(Object arg0, long arg1) {
    Linkage link = Linkage.cells.get(26);
    if (link == null) {
        try {
            link = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectLongToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(26, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 27 supplies the long read just before the alias line is built.
 */
private static long timestampEnd() {
    Linkage link = Linkage.cells.get(27);
    if (link == null) {
        try {
            link = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longSupplier(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(27, null, failure);
        }
    }
    try {
        return (long) ((CallSite) link.get()).getTarget().invokeExact();
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 28 takes the b object and the first name, after that name has been printed.
 */
private static void register(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(28);
    if (link == null) {
        try {
            link = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(28, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 29 returns an X509Certificate, so its site type has that exact return type and main needs
 * no cast.
 */
private static X509Certificate certificate(Object arg0) {
    Linkage link = Linkage.cells.get(29);
    if (link == null) {
        try {
            link = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToCertificate(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(29, null, failure);
        }
    }
    try {
        return (X509Certificate) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * One Object parameter and an X509Certificate result, used only by slot 29.
 */
private static MethodType objectToCertificate() {
    return MethodType.methodType(X509Certificate.class, new Class<?>[] { Object.class });
}
/**
 * Slot 30 takes the stream and the certificate line built by slots 33, 32 and 31.
 */
private static void printCertificate(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(30);
    if (link == null) {
        try {
            link = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(30, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 31 finishes the certificate line builder into a String.
 */
private static String finishCertificate(Object arg0) {
    Linkage link = Linkage.cells.get(31);
    if (link == null) {
        try {
            link = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(31, null, failure);
        }
    }
    try {
        return (String) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 32 is the second append on the certificate line, after the certificate itself.
 */
private static StringBuilder appendCertificate(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(32);
    if (link == null) {
        try {
            link = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(32, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 33 starts the certificate line with a fresh builder and the certificate object.
 */
private static StringBuilder appendCertificateTail(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(33);
    if (link == null) {
        try {
            link = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(33, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 34 runs once, right after the certificate line.
 */
private static void printSeparator(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(34);
    if (link == null) {
        try {
            link = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(34, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 35 takes the stream and the byte array from asBytes.
 */
private static void printBytes(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(35);
    if (link == null) {
        try {
            link = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(35, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 36 returns the object main casts to a byte array for printBytes.
 */
private static Object asBytes(Object arg0) {
    Linkage link = Linkage.cells.get(36);
    if (link == null) {
        try {
            link = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObject(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(36, null, failure);
        }
    }
    try {
        return (Object) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 37 shares printfType with slot 23 but has its own slot and its own linked target.
 */
private static PrintStream printFormat(Object arg0, Object arg1, Object[] arg2) {
    Linkage link = Linkage.cells.get(37);
    if (link == null) {
        try {
            link = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", printfType(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(37, null, failure);
        }
    }
    try {
        return (PrintStream) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1, arg2);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 38 finishes the builder used as the format text inside main's single-pass loop.
 */
private static String finishFormat(Object arg0) {
    Linkage link = Linkage.cells.get(38);
    if (link == null) {
        try {
            link = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(38, null, failure);
        }
    }
    try {
        return (String) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 39 is applied after the elapsed value from timestampNext.
 */
private static StringBuilder appendFormat(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(39);
    if (link == null) {
        try {
            link = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(39, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 40 starts the timing line with a fresh builder and an elapsed long.
 */
private static StringBuilder appendTiming(Object arg0, long arg1) {
    Linkage link = Linkage.cells.get(40);
    if (link == null) {
        try {
            link = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectLongToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(40, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 41 supplies the long for the line printed before process is called.
 */
private static long timestampNext() {
    Linkage link = Linkage.cells.get(41);
    if (link == null) {
        try {
            link = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longSupplier(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(41, null, failure);
        }
    }
    try {
        return (long) ((CallSite) link.get()).getTarget().invokeExact();
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 42 returns the object main casts to a byte array and passes as the only format argument.
 */
private static Object asBytesForFormat(Object arg0) {
    Linkage link = Linkage.cells.get(42);
    if (link == null) {
        try {
            link = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObject(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(42, null, failure);
        }
    }
    try {
        return (Object) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 43 returns a g result and takes a byte array second, so its site type comes from
 * objectBytesToD.
 */
private static g process(Object arg0, byte[] arg1) {
    Linkage link = Linkage.cells.get(43);
    if (link == null) {
        try {
            link = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectBytesToD(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(43, null, failure);
        }
    }
    try {
        return (g) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Object and byte array parameters with a g result, used only by slot 43.
 */
private static MethodType objectBytesToD() {
    return MethodType.methodType(g.class, new Class<?>[] { Object.class, byte[].class });
}
/**
 * Slot 44 returns the object main casts to the byte array given to process.
 */
private static Object asBytesInput(Object arg0) {
    Linkage link = Linkage.cells.get(44);
    if (link == null) {
        try {
            link = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObject(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(44, null, failure);
        }
    }
    try {
        return (Object) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 45 is called after process returns, with the delta line from slots 48, 47 and 46.
 */
private static void printResult(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(45);
    if (link == null) {
        try {
            link = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(45, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 46 finishes the delta line builder into a String.
 */
private static String finishResult(Object arg0) {
    Linkage link = Linkage.cells.get(46);
    if (link == null) {
        try {
            link = Linkage.keep(46, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(46, null, failure);
        }
    }
    try {
        return (String) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 47 is applied after the elapsed value from timestampFinal.
 */
private static StringBuilder appendResult(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(47);
    if (link == null) {
        try {
            link = Linkage.keep(47, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(47, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 48 starts the delta line with a fresh builder and an elapsed long.
 */
private static StringBuilder appendDelta(Object arg0, long arg1) {
    Linkage link = Linkage.cells.get(48);
    if (link == null) {
        try {
            link = Linkage.keep(48, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectLongToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(48, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 49 supplies the last long read from the timing slots in main.
 */
private static long timestampFinal() {
    Linkage link = Linkage.cells.get(49);
    if (link == null) {
        try {
            link = Linkage.keep(49, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", longSupplier(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(49, null, failure);
        }
    }
    try {
        return (long) ((CallSite) link.get()).getTarget().invokeExact();
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 50 extracts from the g result the object main casts to the byte array shown as hex.
 */
private static Object firstPart(Object arg0) {
    Linkage link = Linkage.cells.get(50);
    if (link == null) {
        try {
            link = Linkage.keep(50, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObject(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(50, null, failure);
        }
    }
    try {
        return (Object) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 51 extracts the object main casts to the byte array shown as text and as Base64.
 */
private static Object secondPart(Object arg0) {
    Linkage link = Linkage.cells.get(51);
    if (link == null) {
        try {
            link = Linkage.keep(51, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToObject(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(51, null, failure);
        }
    }
    try {
        return (Object) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 52 runs after toHex and before the hex line.
 */
private static void printEmpty(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(52);
    if (link == null) {
        try {
            link = Linkage.keep(52, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(52, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 53 takes the stream and the hex line built by slots 56, 55 and 54.
 */
private static void printStat(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(53);
    if (link == null) {
        try {
            link = Linkage.keep(53, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(53, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 54 finishes the hex line builder.
 */
private static String finishHex(Object arg0) {
    Linkage link = Linkage.cells.get(54);
    if (link == null) {
        try {
            link = Linkage.keep(54, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(54, null, failure);
        }
    }
    try {
        return (String) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 55 is the second append on the hex line, after the hex string.
 */
private static StringBuilder appendHex(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(55);
    if (link == null) {
        try {
            link = Linkage.keep(55, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(55, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 56 starts the hex line with a fresh builder and the hex string.
 */
private static StringBuilder appendHexLabel(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(56);
    if (link == null) {
        try {
            link = Linkage.keep(56, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(56, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 57 takes the line built around the hex string's length.
 */
private static void printHexLine(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(57);
    if (link == null) {
        try {
            link = Linkage.keep(57, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(57, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 58 finishes the length line builder.
 */
private static String finishHexLength(Object arg0) {
    Linkage link = Linkage.cells.get(58);
    if (link == null) {
        try {
            link = Linkage.keep(58, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToString(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(58, null, failure);
        }
    }
    try {
        return (String) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 59 is applied after the int length.
 */
private static StringBuilder appendHexTail(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(59);
    if (link == null) {
        try {
            link = Linkage.keep(59, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(59, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 60 takes an int second parameter; objectIntToBuilder must keep int for invokeExact to
 * match.
 */
private static StringBuilder appendHexLength(Object arg0, int arg1) {
    Linkage link = Linkage.cells.get(60);
    if (link == null) {
        try {
            link = Linkage.keep(60, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToBuilder(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(60, null, failure);
        }
    }
    try {
        return (StringBuilder) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Object and int parameters with a StringBuilder result, used only by slot 60.
 */
private static MethodType objectIntToBuilder() {
    return MethodType.methodType(StringBuilder.class, new Class<?>[] { Object.class, int.class });
}
/**
 * Slot 61 receives the hex string and returns an int; the (int) cast is part of the exact type.
 */
private static int lengthOf(Object arg0) {
    Linkage link = Linkage.cells.get(61);
    if (link == null) {
        try {
            link = Linkage.keep(61, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToInt(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(61, null, failure);
        }
    }
    try {
        return (int) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * One Object parameter and an int result, shared by slots 61 and 67.
 */
private static MethodType objectToInt() {
    return MethodType.methodType(int.class, new Class<?>[] { Object.class });
}
/**
 * Slot 62 takes the stream and the String decoded from dataTwo.
 */
private static void printText(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(62);
    if (link == null) {
        try {
            link = Linkage.keep(62, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(62, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 63 takes the encoder object and dataTwo and returns the String printed by slot 65.
 */
private static String encodeBase64(Object arg0, byte[] arg1) {
    Linkage link = Linkage.cells.get(63);
    if (link == null) {
        try {
            link = Linkage.keep(63, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectBytesToString(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(63, null, failure);
        }
    }
    try {
        return (String) ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Object and byte array parameters with a String result, used only by slot 63.
 */
private static MethodType objectBytesToString() {
    return MethodType.methodType(String.class, new Class<?>[] { Object.class, byte[].class });
}
/**
 * Slot 64 runs just before the encoded String is passed to slot 65.
 */
private static void printBase64Label(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(64);
    if (link == null) {
        try {
            link = Linkage.keep(64, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(64, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 65 takes the stream and the encoded String itself.
 */
private static void printBase64(Object arg0, Object arg1) {
    Linkage link = Linkage.cells.get(65);
    if (link == null) {
        try {
            link = Linkage.keep(65, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectPairToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(65, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 66 takes an int second, the value from lengthOfBase64; objectIntToVoid keeps that shape.
 */
private static void printInt(Object arg0, int arg1) {
    Linkage link = Linkage.cells.get(66);
    if (link == null) {
        try {
            link = Linkage.keep(66, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(66, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Object and int parameters with no result, used only by slot 66.
 */
private static MethodType objectIntToVoid() {
    return MethodType.methodType(void.class, new Class<?>[] { Object.class, int.class });
}
/**
 * Slot 67 receives the encoded String and returns the int handed to slot 66.
 */
private static int lengthOfBase64(Object arg0) {
    Linkage link = Linkage.cells.get(67);
    if (link == null) {
        try {
            link = Linkage.keep(67, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToInt(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(67, null, failure);
        }
    }
    try {
        return (int) ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 68 receives every throwable caught by main's inner catch; a throwable escaping from here
 * reaches main's outer catch.
 */
private static void printStackTrace(Object arg0) {
    Linkage link = Linkage.cells.get(68);
    if (link == null) {
        try {
            link = Linkage.keep(68, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(68, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * One Object parameter and no result, shared by slots 68 to 71.
 */
private static MethodType objectToVoid() {
    return MethodType.methodType(void.class, new Class<?>[] { Object.class });
}
/**
 * Slot 69 closes the b object only on the path where a throwable escaped main's inner catch.
 */
private static void closeStore(Object arg0) {
    Linkage link = Linkage.cells.get(69);
    if (link == null) {
        try {
            link = Linkage.keep(69, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(69, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 70 closes the b object after the work completes without a throwable.
 */
private static void closeStoreNormal(Object arg0) {
    Linkage link = Linkage.cells.get(70);
    if (link == null) {
        try {
            link = Linkage.keep(70, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(70, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
/**
 * Slot 71 closes the b object after the inner catch has handled a throwable; each of the three
 * close paths links its own slot, so each can fail to link separately.
 */
private static void closeStoreFinal(Object arg0) {
    Linkage link = Linkage.cells.get(71);
    if (link == null) {
        try {
            link = Linkage.keep(71, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", objectToVoid(), ""), null);
        } catch (LinkageError failure) {
            link = Linkage.keep(71, null, failure);
        }
    }
    try {
        ((CallSite) link.get()).getTarget().invokeExact(arg0);
    } catch (Throwable failure) {
        throw Linkage.pass(failure);
    }
}
}
