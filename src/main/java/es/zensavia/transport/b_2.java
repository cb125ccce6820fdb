/*
 * Checks every transport in a batch and throws IllegalArgumentException at the first one that
 * fails. The batch must hold a non-null, non-empty set. Each transport's first value must match a
 * pattern chosen by a flag. Its second value must parse through the inherited c and then match a
 * pattern. A non-empty third value must match a pattern and pass the inherited a(String). The
 * matching calls and the message-building calls do not run directly: each private static helper
 * links a ConstantCallSite once through gN, keeps it (or its LinkageError) in one slot of
 * Linkage.cells, and invokes its target on every later call.
 */
package es.zensavia.transport;

import es.zensavia.transport.b.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.text.ParseException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

public class b_2 extends s {
    static {
        LoggerFactory.getLogger(b_2.class);
    }

    /**
     * Checks run in set iteration order and stop at the first failure, so the exception message
     * names only that transport. Transports after it are not examined. A normal return means every
     * transport passed all three checks.
     */
    @Override
    public final void a(es.zensavia.transport.h.n transportBatch) {
        // The flag only picks which pattern string the first-value check uses. When it is false,
        // the pattern from the next line stays in use.
        final boolean hasPluginSupport = a.b().a(s$n$a.P(""), false);
        String pattern = s$n$a.P("");
        if (hasPluginSupport) {
            pattern = s$n$a.P("");
        }
        Set<?> transports = transportBatch.j();
        // A null set and an empty set are both rejected, so the loop below always sees at least
        // one element.
        if (transports == null) {
            throw new IllegalArgumentException(s$n$a.P(""));
        }
        if (transports.isEmpty()) {
            throw new IllegalArgumentException(s$n$a.P(""));
        }

        for (Object element : transports) {
            // Every element must be an es.zensavia.transport.h.c. Any other element fails this
            // cast with ClassCastException rather than IllegalArgumentException.
            es.zensavia.transport.h.c transport = (es.zensavia.transport.h.c) element;
            // The message is built inside out: a new StringBuilder goes through appendSecond with
            // the transport, then appendFirst with a suffix, and toTextFirst turns the result into
            // the text.
            if (!matchesFirst(pattern, transport.a())) {
                throw new IllegalArgumentException(
                        toTextFirst(appendFirst(appendSecond(
                                new StringBuilder(s$n$a.P("")),
                                transport), s$n$a.P(""))));
            }

            final String dbName = transport.b();
            try {
                // c is called only for its ParseException. Its result is ignored, and the pattern
                // check below runs only if parsing succeeds.
                c(dbName);
                // The IllegalArgumentException thrown here is not a ParseException, so the catch
                // below does not wrap it; it leaves the method unchanged.
                if (!matchesSecond(s$n$a.P(""), dbName)) {
                    throw new IllegalArgumentException(
                            toTextSecond(appendThird(appendFourth(
                                    new StringBuilder(s$n$a.P("")),
                                    transport), s$n$a.P(""))));
                }
            } catch (ParseException e) {
                // The ParseException is kept as the cause, so the parse position and detail stay
                // on the exception chain.
                throw new IllegalArgumentException(
                        toTextThird(appendFifth(appendSixth(
                                new StringBuilder(s$n$a.P("")),
                                transport), s$n$a.P(""))), e);
            }

            final String apiBase = transport.c();
            // StringUtils.isNotEmpty is false for both null and "", so a missing third value skips
            // this check entirely. Because of short-circuiting, a(apiBase) runs only after the
            // pattern check has passed.
            if (StringUtils.isNotEmpty(apiBase)
                    && (!matchesThird(s$n$a.P(""), apiBase) || !a(apiBase))) {
                // Unlike the earlier messages, this one also includes the rejected value itself,
                // appended before the transport.
                throw new IllegalArgumentException(
                        toTextFourth(appendSeventh(appendEighth(appendNinth(appendTenth(
                                new StringBuilder(s$n$a.P("")),
                                apiBase), s$n$a.P("")),
                                transport),
                                s$n$a.P(""))));
            }
        }
    }

    /**
     * Bootstrap for the call sites below: decodes the target description with the given key
     * and links a static (tag 0xB8) or virtual method, adapted to the requested type.
     */
    private static Object gN(Object lookup, Object keySource, Object mtype, Object encoded) {
        // Any failure while linking, such as a short key, a bad layout, an unknown class or a
        // missing method, reaches the catch at the end. It becomes a BootstrapMethodError with no
        // cause.
        try {
            char[] keyChars;
            try {
                // A char[] is used as given; anything else falls back to a String cast. A value
                // that is neither ends in the outer catch.
                keyChars = (char[]) keySource;
            } catch (Exception e) {
                keyChars = ((String) keySource).toCharArray();
            }
            // Each of the first eight key chars fills half of an int, with the odd-indexed char in
            // the high 16 bits. For example, chars 0x0001 and 0x0002 give key[0] = 0x00020001.
            // Fewer than eight chars throws ArrayIndexOutOfBoundsException.
            int[] key = new int[4];
            key[0] = keyChars[1] << 16 | keyChars[0];
            key[1] = keyChars[3] << 16 | keyChars[2];
            key[2] = keyChars[5] << 16 | keyChars[4];
            key[3] = keyChars[7] << 16 | keyChars[6];

            char[] data;
            try {
                // When encoded is a char[], the loop below rewrites that array in place rather
                // than a copy.
                data = (char[]) encoded;
            } catch (Exception e) {
                data = ((String) encoded).toCharArray();
            }

            // The four state words start at zero and are never reset between blocks. Each block's
            // values therefore depend on every earlier block as well as the key.
            int s0 = 0;
            int s1 = 0;
            int s2 = 0;
            int s3 = 0;
            int length = data.length;
            for (int i = 0; i < length; i++) {
                // Before each block of eight chars, the state is advanced by 48 rounds. Each round
                // mixes the words in pairs (s0 with s1, s2 with s3) and adds key[round % 4] plus
                // the round number. A 9-char input therefore runs the rounds twice: before index 0
                // and before index 8.
                if (i % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        s1 += s0 + (s0 << 6 ^ s0 >> 8) + (key[round % 4] + round);
                        s0 += s1 + (s1 << 6 ^ s1 >> 8) + (key[round % 4] + round);
                        s3 += s2 + (s2 << 6 ^ s2 >> 8) + (key[round % 4] + round);
                        s2 += s3 + (s3 << 6 ^ s3 >> 8) + (key[round % 4] + round);
                    }
                }
                // Even positions take the high 16 bits of s0 or s2. Odd positions take the low 16
                // bits of s1 or s3, through the narrowing char cast. Positions 4–7 reuse the same
                // words as 0–3 within one block.
                switch (i % 8) {
                    case 0:
                        data[i] = (char) (s0 >> 16 ^ data[i]);
                        break;
                    case 1:
                        data[i] = (char) (s1 ^ data[i]);
                        break;
                    case 2:
                        data[i] = (char) (s2 >> 16 ^ data[i]);
                        break;
                    case 3:
                        data[i] = (char) (s3 ^ data[i]);
                        break;
                    case 4:
                        data[i] = (char) (s0 >> 16 ^ data[i]);
                        break;
                    case 5:
                        data[i] = (char) (s1 ^ data[i]);
                        break;
                    case 6:
                        data[i] = (char) (s2 >> 16 ^ data[i]);
                        break;
                    case 7:
                        data[i] = (char) (s3 ^ data[i]);
                        break;
                    default:
                        break;
                }
            }

            // The transformed chars hold a layout: data[0] is the kind tag, data[1] is the owner
            // name length n, and the owner name sits at 2..n+1. Then data[n+2] is the method name
            // length m, the name sits at n+3..n+m+2, and the descriptor fills the rest. With n=5
            // and m=3, the name starts at 8 and the descriptor at 11.
            Class<?> owner = Class.forName(new String(data, 2, data[1]));
            String name = new String(data, data[1] + 3, data[data[1] + 2]);
            // The descriptor is resolved with b_2's class loader, so the parameter and return
            // types must be visible to that loader.
            MethodType methodType = MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3,
                    data.length - (data[1] + data[data[1] + 2] + 3)), b_2.class.getClassLoader());
            MethodHandle target;
            // Only tag 0xB8 links a static method; every other tag value links a virtual one. A
            // virtual target therefore takes the receiver as its extra first parameter.
            switch (data[0]) {
                case '\u00b8':
                    target = ((MethodHandles.Lookup) lookup).findStatic(owner, name, methodType);
                    break;
                default:
                    target = ((MethodHandles.Lookup) lookup).findVirtual(owner, name, methodType);
                    break;
            }
            // asType adapts the target to the exact type the caller requested. Site later checks
            // this type against arguments[2], so the two must agree. A ConstantCallSite never
            // changes target, so linking happens once per cell.
            return new ConstantCallSite(target.asType((MethodType) mtype));
        } catch (Exception e) {
            throw new BootstrapMethodError();
        }
    }

    private static boolean matchesFirst(Object first, Object second) {
        // Cell 0 belongs to this helper alone. The first call links through gN; a LinkageError is
        // stored instead, so every later call rethrows that same error without retrying.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // The arguments reach gN in order as lookup, key, type and encoded data. Site
                // checks the linked type against the third one.
                linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }

        try {
            // invokeExact needs the call's static type to be exactly (Object,Object)boolean. The
            // cast to boolean and the Object arguments are what make it match booleanPairType.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            // Pass rethrows whatever the target threw, checked exceptions included, without
            // wrapping. The throw keyword only satisfies the compiler, since pass never returns.
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        // Cell 1 holds the handle to the bootstrap method that every other helper uses. Its lookup
        // therefore runs at most once, and a failure here makes every helper fail to link.
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(b_2.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures are turned into the matching LinkageError, so the cell
                // stores only LinkageError values.
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // Four Object parameters and an Object return match gN's signature; a mismatch would make
        // the findStatic above fail.
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType booleanPairType() {
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    private static String toTextFirst(Object value) {
        // Same pattern as matchesFirst, with cell 2 and a (Object)String target. Each helper's
        // cell index must be unique; sharing one would hand a helper a call site of the wrong
        // type.
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringType() {
        Class<?>[] parameters = new Class<?>[]{Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static StringBuilder appendFirst(Object builder, Object value) {
        // Cell 3. Builder helpers return the StringBuilder from their target, which lets the
        // message code nest the calls.
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType builderPairType() {
        // This type is shared by all ten builder helpers. Changing it would change every one of
        // their expected call-site types together.
        Class<?>[] parameters = new Class<?>[]{Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    private static StringBuilder appendSecond(Object builder, Object value) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean matchesSecond(Object first, Object second) {
        // Cell 5 links the pattern check for the parsed second value, separately from cell 0. Each
        // helper links on its own even when the types match.
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String toTextSecond(Object value) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendThird(Object builder, Object value) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendFourth(Object builder, Object value) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String toTextThird(Object value) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendFifth(Object builder, Object value) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendSixth(Object builder, Object value) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static boolean matchesThird(Object first, Object second) {
        // Cell 12 serves the third-value pattern check. Its result is combined with a(String) in
        // the caller.
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanPairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }

        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String toTextFourth(Object value) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendSeventh(Object builder, Object value) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendEighth(Object builder, Object value) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendNinth(Object builder, Object value) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static StringBuilder appendTenth(Object builder, Object value) {
        // Cell 17 is the highest index in use. Any new helper needs a new index and a larger cells
        // array.
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", builderPairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }

        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /** Caches each linked call site (or its linkage failure) once per cell. */
    private static final class Linkage {
        /**
         * There is one slot per helper, indices 0 to 17. A null slot means not yet linked; once
         * set, a slot never changes.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(18);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet lets only the first thread's result into an empty slot. Reading the
            // slot back means concurrent first callers all use that one winner, even if they
            // linked separately.
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            // A stored error is thrown on every access, so a link failure stays permanent for that
            // helper.
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                // The bootstrap result must be a CallSite whose target type equals arguments[2]
                // exactly. Otherwise ClassCastException or WrongMethodTypeException is raised and
                // then wrapped as BootstrapMethodError.
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return made;
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                // The bootstrap must take at least two parameters and start with a Lookup. Passing
                // the result through identity of arguments[2] casts it to that class, and a
                // mismatch is wrapped as BootstrapMethodError.
                if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
                    return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                } else {
                    throw new BootstrapMethodError();
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A cause that is already a LinkageError is returned as is. Otherwise each reflective
            // exception maps to its matching error, with IncompatibleClassChangeError for any
            // other kind.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            } else {
                LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
                if (thrown instanceof IllegalAccessException) {
                    error = new IllegalAccessError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(thrown.getMessage());
                }

                // The new error keeps the underlying cause when there is one, else the reflective
                // exception itself, so no stack detail is lost.
                error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
                return error;
            }
        }

        /**
         * T is inferred as RuntimeException at each call site, so checked throwables escape
         * without a throws clause. Callers write "throw Linkage.pass(...)" only to satisfy flow
         * analysis.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
