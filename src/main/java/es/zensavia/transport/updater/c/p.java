/*
 * Reports an update request to a remote endpoint and then obtains and configures an Updater, with
 * the library calls here made through lazily linked method handles. Method a builds the request
 * URL from its argument's fields, fetches it and only logs the outcome, then calls load and
 * configure. Each helper such as toText or load links its target once: it asks the key bootstrap,
 * reached through bootstrapHandle, to decode a packed owner, name and descriptor into a
 * ConstantCallSite. The site, or the LinkageError from linking it, is cached in one slot of
 * Linkage.cells, so later calls reuse it or rethrow the same error.
 */
package es.zensavia.transport.updater.c;

import es.zensavia.transport.b.b;
import es.zensavia.transport.updater.a.a;
import es.zensavia.transport.updater.Updater;
import es.zensavia.transport.updater.g;
import es.zensavia.transport.updater.util.Utils;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class p implements g {

    private static final Logger log = LoggerFactory.getLogger(p.class);


    @Override
    public final boolean a(a datos) {
        String id = datos.p();
        String project = datos.B();
        String baseUrl = datos.A();

        // The URL is baseUrl followed by a formatted suffix built from project and then id;
        // appendTo fills a fresh builder first, append adds the suffix, and toText turns the
        // builder into the final string.
        String url = toText(append(appendTo(new StringBuilder(), baseUrl),
                Utils.format(i$f.W(""), new String[]{project, id})));

        log.debug(i$f.W(""), url);
        try {
            // When the check on b.a() returns false an IOException is thrown, so the catch below
            // logs it and no request is made.
            if (!b.a().c()) {
                throw new IOException(i$f.W(""));
            }

            // The response body is read fully and only logged; its content does not affect the
            // rest of the method.
            String resp = IOUtils.toString(new URL(url), i$f.W(""));
            log.debug(resp);
        } catch (Exception error) {
            // Any failure of the request, including a malformed URL or a network error, is logged
            // with the URL and swallowed, so the steps below still run.
            log.error(i$f.W(""), url, error);
        }

        // These run whether or not the request succeeded; errors from linking or from the targets
        // escape unwrapped through Linkage.pass, so true is returned only when both complete.
        Updater updater = load();
        configure(updater, null);

        return true;
    }

    // Descifra el nombre y el descriptor del método destino y enlaza la llamada
    private static Object key(Object lookup, Object keyData, Object type, Object encoded) {
        try {
            // A to D are the keystream state; they start at zero and carry across blocks, so each
            // block of eight characters is XORed with different values, and int overflow wraps
            // silently.
            int A = 0;
            int B = 0;
            int C = 0;
            int D = 0;
            int[] K = new int[4];

            char[] src;
            try {
                src = (char[]) keyData;
            } catch (Exception notChars) {
                src = ((String) keyData).toCharArray();
            }
            // The key is built from the first eight characters of keyData, two per int with the
            // odd-indexed character in the high 16 bits; a shorter key throws
            // ArrayIndexOutOfBoundsException, which ends in BootstrapMethodError.
            K[0] = src[1] << 16 | src[0];
            K[1] = src[3] << 16 | src[2];
            K[2] = src[5] << 16 | src[4];
            K[3] = src[7] << 16 | src[6];

            char[] target;
            try {
                target = (char[]) encoded;
            } catch (Exception notChars) {
                target = ((String) encoded).toCharArray();
            }

            for (int pos = 0, len = target.length; pos < len; ++pos) {
                if (pos % 8 == 0) {
                    for (int I = 0; I <= 47; ++I) {
                        A += B + (B << 6 ^ B >> 8) + (K[I % 4] + I);
                        B += A + (A << 6 ^ A >> 8) + (K[I % 4] + I);
                        D += C + (C << 6 ^ C >> 8) + (K[I % 4] + I);
                        C += D + (D << 6 ^ D >> 8) + (K[I % 4] + I);
                    }
                }
                // Positions 0 and 4 of a block use the high half of B, 1 and 5 the low half of A,
                // 2 and 6 the high half of C, 3 and 7 the low half of D; the char cast keeps 16
                // bits, and applying the same XOR twice restores the input.
                switch (pos % 8) {
                    case 0:
                        target[pos] = (char) (B >> 16 ^ target[pos]);
                        break;
                    case 1:
                        target[pos] = (char) (A ^ target[pos]);
                        break;
                    case 2:
                        target[pos] = (char) (C >> 16 ^ target[pos]);
                        break;
                    case 3:
                        target[pos] = (char) (D ^ target[pos]);
                        break;
                    case 4:
                        target[pos] = (char) (B >> 16 ^ target[pos]);
                        break;
                    case 5:
                        target[pos] = (char) (A ^ target[pos]);
                        break;
                    case 6:
                        target[pos] = (char) (C >> 16 ^ target[pos]);
                        break;
                    case 7:
                        target[pos] = (char) (D ^ target[pos]);
                        break;
                    default:
                        break;
                }
            }

            // The decoded text holds a kind tag at index 0, the owner-name length at 1 and the
            // owner name from 2, then the method-name length, the name and the descriptor. For
            // example with target[1] = 3 the owner is chars 2 to 4, target[5] holds the name
            // length n, the name starts at 6 and the descriptor fills the rest from 6 + n.
            Class<?> owner = Class.forName(new String(target, 2, target[1]));

            MethodHandle callSite;
            switch (target[0]) {
                case '\u00b8':
                    callSite = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(target, target[1] + 2 + 1, target[target[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(target, target[1] + target[target[1] + 2] + 2 + 1, target.length - (target[1] + target[target[1] + 2] + 2 + 1)), p.class.getClassLoader()));
                    break;

                default:
                    callSite = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(target, target[1] + 2 + 1, target[target[1] + 2]),
                            MethodType.fromMethodDescriptorString(new String(target, target[1] + target[target[1] + 2] + 2 + 1, target.length - (target[1] + target[target[1] + 2] + 2 + 1)), p.class.getClassLoader()));
                    break;
            }

            // asType adapts the handle to the requested call type, which Linkage.site then checks
            // for exact equality; a constant site is never retargeted.
            return new ConstantCallSite(callSite.asType((MethodType) type));

        } catch (Exception ignored) {
        }

        // Every failure above, from a bad cast to a missing class or method, is reported as this
        // error without a cause.
        throw new BootstrapMethodError();
    }

    private static String toText(Object arg0) {
        // Slot 0 holds this site; the first caller links it, and a LinkageError from linking is
        // stored so later calls rethrow it instead of retrying.
        Linkage site = Linkage.cells.get(0);
        if (site == null) try {
            site = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toStringType(), ""), null);
        } catch (LinkageError ignore) {
            site = Linkage.keep(0, null, ignore);
        }
        try {
            // invokeExact needs the call shape (Object)String to equal the site type exactly,
            // which toStringType supplies.
            return (String) ((CallSite) site.get()).getTarget().invokeExact(arg0);
        } catch (Throwable t) {
            // pass rethrows any Throwable, checked ones included, without wrapping.
            throw Linkage.pass(t);
        }
    }

    private static MethodHandle bootstrapHandle(){
        // Slot 1 caches the handle to the key bootstrap shared by every helper; a reflective
        // lookup failure is turned by Linkage.failure into the matching LinkageError.
        Linkage h = Linkage.cells.get(1);
        if (h == null) try {
            h = Linkage.keep(1, MethodHandles.lookup().findStatic(p.class, "", bootstrapType()), null);
        } catch (ReflectiveOperationException e) {
            h = Linkage.keep(1, null, Linkage.failure(e));
        } catch (LinkageError e) {
            h = Linkage.keep(1, null, e);
        }
        return (MethodHandle) h.get();
    }

    private static MethodType bootstrapType() {
        // Matches key's four Object parameters and Object return, so findStatic can resolve it.
        return MethodType.methodType(Object.class, new Class<?>[]{Object.class, Object.class, Object.class, Object.class});
    }

    private static MethodType toStringType() {
        return MethodType.methodType(String.class, new Class<?>[]{Object.class});
    }

    private static StringBuilder append(Object arg0, Object arg1) {
        // append and appendTo share appendType but use separate slots 2 and 3, so each links its
        // own site.
        Linkage site = Linkage.cells.get(2);
        if (site == null) try {
            site = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
        } catch (LinkageError ignore) {
            site = Linkage.keep(2, null, ignore);
        }
        try {
            return (StringBuilder) ((CallSite) site.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType appendType() {
        return MethodType.methodType(StringBuilder.class, new Class<?>[]{Object.class, Object.class});
    }

    private static StringBuilder appendTo(Object arg0, Object arg1) {
        Linkage site = Linkage.cells.get(3);
        if (site == null) try {
            site = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", appendType(), ""), null);
        } catch (LinkageError ignore) {
            site = Linkage.keep(3, null, ignore);
        }
        try {
            return (StringBuilder) ((CallSite) site.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static void configure(Object arg0, Object arg1) {
        // Slot 4; the target returns nothing, so invokeExact is used as a statement to match the
        // void type.
        Linkage site = Linkage.cells.get(4);
        if (site == null) try {
            site = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", voidType(), ""), null);
        } catch (LinkageError ignore) {
            site = Linkage.keep(4, null, ignore);
        }
        try {
            ((CallSite) site.get()).getTarget().invokeExact(arg0, arg1);
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType voidType() {
        return MethodType.methodType(void.class, new Class<?>[]{Object.class, Object.class});
    }

    private static Updater load() {
        // Slot 5; the target takes no arguments and must return exactly Updater.
        Linkage site = Linkage.cells.get(5);
        if (site == null) try {
            site = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", loadType(), ""), null);
        } catch (LinkageError ignore) {
            site = Linkage.keep(5, null, ignore);
        }
        try {
            return (Updater) ((CallSite) site.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw Linkage.pass(t);
        }
    }

    private static MethodType loadType() {
        return MethodType.methodType(Updater.class, new Class<?>[]{});
    }


    /**
     * Holds either a linked value or the LinkageError from linking it; get returns the value or
     * throws the stored error.
     */
    private static final class Linkage {
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * One slot per call site plus the shared bootstrap handle, indices 0 to 5; an empty slot
         * means not yet linked.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(6);

        static Linkage keep(int n, Object v, LinkageError e) {
            // compareAndSet lets only the first of racing threads store its result; later ones
            // discard theirs and return the stored entry, so all callers see the same one.
            cells.compareAndSet(n, null, new Linkage(v, e));
            return cells.get(n);
        }

        Object get() {
            if (error != null) throw error;
            return value;
        }

        static Object site(MethodHandle bootstrapper, Object... args) {
            try {
                // args follow key's parameter order: args[0] is the lookup and args[2] the
                // expected call type.
                Object res = bootstrapper.invokeWithArguments(args);
                if (!(res instanceof CallSite)) throw new ClassCastException();
                // Rejects a result that is not a CallSite or whose target type differs from
                // args[2]; Errors pass through, anything else is wrapped in BootstrapMethodError.
                if (!((CallSite) res).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return res;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static Object constant(MethodHandle bootstrapper, Object... args) {
            try {
                if (bootstrapper.type().parameterCount() < 2
                        || bootstrapper.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();

                return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrapper.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            LinkageError t;
            // A LinkageError cause is returned as is; otherwise the exception type picks the
            // subclass, defaulting to IncompatibleClassChangeError, with the cause or the
            // exception itself attached.
            if (e.getCause() instanceof LinkageError)
                return (LinkageError) e.getCause();

            t = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException)  t = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException)   t = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException)    t = new NoSuchFieldError(e.getMessage());
            t.initCause(e.getCause() != null ? e.getCause() : e);
            return t;
        }

        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            // The unchecked cast lets a checked Throwable escape undeclared; the RuntimeException
            // return type only lets callers write throw pass(t).
            throw (T) t;
        }
    }
}
