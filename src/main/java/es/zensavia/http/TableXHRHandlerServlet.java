/*
 * Serves XHR calls by choosing one of three branches from the request's path info and writing a
 * JSON or text reply to the response writer. The first two branches fetch a page of items plus a
 * total from services reached through j_2.a() and turn them into a JSON object with a total and an
 * array of ordered maps. The third branch reads a setting, consults b and c_2, and writes one of
 * several fixed replies. Many calls go through siteN helpers, which link a CallSite on first use
 * and cache it, or the linkage error, in a shared 45-slot array. Linking runs handle0, then the
 * bootstrap lw, which turns each call site's key and recipe into a static or virtual method
 * handle.
 */
package es.zensavia.http;

import es.zensavia.transport.p;
import es.zensavia.transport.g_2;
import es.zensavia.transport.j_2;
import es.zensavia.transport.h_2;
import es.zensavia.transport.c_2;
import es.zensavia.transport.h.d;
import es.zensavia.transport.h.m;
import es.zensavia.transport.a.b;
import es.zensavia.transport.a.e;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Answers XHR requests under a few sub-paths with JSON built from the transport services.
 */
public class TableXHRHandlerServlet extends HttpServlet {

    /**
     * GET and POST both end here. Headers and content type are set before getWriter is called,
     * because the writer's encoding is fixed once it has been obtained.
     */
    private void process(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        // The content type, encoding and both header names and values come from
        // DiagnosisServlet$a.R. The date header is set to 0L, the epoch.
        response.setContentType(DiagnosisServlet$a.R(""));
        response.setCharacterEncoding(DiagnosisServlet$a.R(""));
        response.setHeader(DiagnosisServlet$a.R(""), DiagnosisServlet$a.R(""));
        response.setHeader(DiagnosisServlet$a.R(""), DiagnosisServlet$a.R(""));
        response.setDateHeader(DiagnosisServlet$a.R(""), 0L);
        // Path info selects the branch. The two request parameters are passed unchanged, and
        // possibly null, to the query calls in the first two branches.
        final String pathInfo = request.getPathInfo();
        final String firstParam = request.getParameter(DiagnosisServlet$a.R(""));
        final String secondParam = request.getParameter(DiagnosisServlet$a.R(""));
        // With no path info there is nothing to dispatch on. The reply is a redirect, sent before
        // any writer is opened, so nothing has been committed yet.
        if (pathInfo == null) {
            response.sendRedirect(DiagnosisServlet$a.R(""));
            return;
        }
        // The writer is opened once here. Every branch writes through it, and it is closed at the
        // end of the method or in the outer catch.
        final PrintWriter writer = response.getWriter();
        // The outer try catches only what escapes the inner handler, meaning Errors or failures
        // inside the inner catch block itself. It closes the writer and then rethrows.
        try {
            // Any Exception from a branch becomes a 500 status with a fixed message. Output that a
            // branch has already written stays in the buffer ahead of that message.
            try {
                // site0 is a linked (Object, Object) to boolean test of the path info against a
                // key. The branches are tried in order, and the first match wins.
                if (site0(pathInfo, DiagnosisServlet$a.R(""))) {
                    // Record fetch: the list and the total come from the same object, so both
                    // calls read the same source.
                    final g_2 recordStore = j_2.a().d();
                    // The seven boxed values are built through site1 to site7, one call site each.
                    // The list call also receives both request parameters.
                    final List<d> records = recordStore.a(firstParam, secondParam, new Integer[]{site1(0), site2(18), site3(14), site4(8), site5(1), site6(100), site7(108)});
                    // The count call gets an array with the same seven values, built through site8
                    // to site14, but no request parameters. Changing the values in one array
                    // without the other would make the total describe a different selection.
                    final int total = recordStore.d(new Integer[]{site8(0), site9(18), site10(14), site11(8), site12(1), site13(100), site14(108)});
                    final JSONObject ob = new JSONObject();
                    // site15 boxes the int total before it goes into the JSON object.
                    ob.put(DiagnosisServlet$a.R(""), site15(total));
                    final JSONArray array = new JSONArray();
                    // For an empty list the loop does not run, and the reply still carries the
                    // total and an empty array.
                    for (final d record : records) {
                        // A LinkedHashMap keeps the five keys in the order they are put, so each
                        // element serialises with a fixed field order. The outer JSONObject is a
                        // HashMap and has no fixed key order.
                        final Map<String, Object> sub = new LinkedHashMap<String, Object>();
                        sub.put(DiagnosisServlet$a.R(""), site16(record.b()));
                        sub.put(DiagnosisServlet$a.R(""), record.e());
                        sub.put(DiagnosisServlet$a.R(""), site17(record.c()));
                        sub.put(DiagnosisServlet$a.R(""), record.a());
                        sub.put(DiagnosisServlet$a.R(""), record.d());
                        // JSONArray writes each Map element as a JSON object through json-simple's
                        // map serialisation.
                        array.add(sub);
                    }
                    ob.put(DiagnosisServlet$a.R(""), array);
                    // site18 is a linked (Object, Object) to void call that takes the writer and
                    // the finished JSON text.
                    site18(writer, ob.toJSONString());
                } else if (site19(pathInfo, DiagnosisServlet$a.R(""))) {
                    // Second branch: the same list-plus-total shape, this time with four boxed
                    // values (site21 to site24 and site25 to site28). toJson does the serialising.
                    final p stats = j_2.a().e();
                    // Java evaluates arguments left to right, so the list query runs before the
                    // count query.
                    site20(writer, toJson(stats.a(firstParam, secondParam, new Integer[]{site21(0), site22(8), site23(2), site24(12)}), stats.d(new Integer[]{site25(0), site26(8), site27(2), site28(12)})));
                } else if (site29(pathInfo, DiagnosisServlet$a.R(""))) {
                    // This branch replaces the content type, because its replies are fixed strings
                    // rather than the JSON built above.
                    response.setContentType(DiagnosisServlet$a.R(""));
                    // guard is taken from b.a() before the setting is read. Both paths that change
                    // state call guard.c() on this same instance.
                    final b guard = b.a();
                    final h_2 settings = j_2.a().i();
                    // site30 is a linked Object to boolean test on the setting's value. When it
                    // yields false, the setting is written, guard.c() runs, and one fixed reply is
                    // sent.
                    if (!site30(settings.a(DiagnosisServlet$a.R("")))) {
                        settings.a(DiagnosisServlet$a.R(""), DiagnosisServlet$a.R(""));
                        guard.c();
                        site31(writer, DiagnosisServlet$a.R(""));
                    } else {
                        // This second b.a() call is made only for its effect. Its result is not
                        // kept, and guard stays the first instance.
                        b.a();
                        // entered, the result of b.a(true), can force both of the following checks
                        // to pass.
                        final boolean entered = b.a(true);
                        // guard.f() is always evaluated. Its comparison with e.d is bypassed only
                        // when entered is true.
                        if (guard.f() == e.d || entered) {
                            final c_2 counter = j_2.a().h();
                            // findId always runs in this branch, before entered is consulted. A
                            // non-zero id or entered being true leads to updateById(0L, ...)
                            // followed by guard.c().
                            if (counter.findId(DiagnosisServlet$a.R("")) != 0L || entered) {
                                counter.updateById(0L, DiagnosisServlet$a.R(""));
                                guard.c();
                                site34(writer, DiagnosisServlet$a.R(""));
                            } else {
                                // Reached when findId returns 0L and entered is false. Nothing is
                                // updated.
                                site33(writer, DiagnosisServlet$a.R(""));
                            }
                        } else {
                            // Reached when guard.f() is not e.d and entered is false. Neither the
                            // counter nor the guard is touched.
                            site32(writer, DiagnosisServlet$a.R(""));
                        }
                    }
                } else {
                    // An unknown sub-path gets a 404 and a fixed message, written through site35.
                    response.setStatus(HttpServletResponse.SC_NOT_FOUND);
                    site35(writer, DiagnosisServlet$a.R(""));
                }
            } catch (Exception e) {
                // Only the status changes here, and only while the response is uncommitted. If a
                // branch already flushed output, the earlier status stands.
                response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                site36(writer, DiagnosisServlet$a.R(""));
            }
        } catch (final Throwable t) {
            // Close the writer without hiding the original failure
            if (writer != null) {
                // Closing goes through site37, a linked Object to void call on the writer.
                try {
                    site37(writer);
                } catch (final Throwable closeFailure) {
                    // site38 receives the original Throwable and the close failure, so the failure
                    // passed on is still t.
                    site38(t, closeFailure);
                }
            }
            // Rethrowing t compiles even though it is typed Throwable. Java's precise rethrow lets
            // it through because the try body can throw only ServletException, IOException or
            // unchecked throwables.
            throw t;
        }
        // This is the normal-path close, through site40, and it is skipped when the outer catch
        // rethrew.
        if (writer != null) {
            site40(writer);
        }
    }

    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        // GET goes to the same handler as POST, so the two methods answer identically.
        process(request, response);
    }

    @Override
    protected void doPost(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        // POST shares the handler, so parameters are read the same way for both methods.
        process(request, response);
    }

    @Override
    public String getServletInfo() {
        // The info text comes from DiagnosisServlet$a.R.
        return DiagnosisServlet$a.R("");
    }

    /**
     * Builds the second branch's reply: a total boxed by site41, plus one six-key ordered map per
     * item. The keys come from DocRepostServlet$AbstractServlet$2.T rather than
     * DiagnosisServlet$a.R.
     */
    private static String toJson(final List<m> documents, final int total) {
        final JSONObject ob = new JSONObject();
        ob.put(DocRepostServlet$AbstractServlet$2.T(""), site41(total));
        final JSONArray array = new JSONArray();
        // An empty list yields an empty array, and the total is still written.
        for (final m document : documents) {
            // Insertion order fixes the field order, as in the first branch. site42 turns
            // document.c() into a String from a long, and site43 turns document.d() into one from
            // an int.
            final Map<String, Object> sub = new LinkedHashMap<String, Object>();
            sub.put(DocRepostServlet$AbstractServlet$2.T(""), site42(document.c()));
            sub.put(DocRepostServlet$AbstractServlet$2.T(""), document.f());
            sub.put(DocRepostServlet$AbstractServlet$2.T(""), site43(document.d()));
            sub.put(DocRepostServlet$AbstractServlet$2.T(""), document.a());
            sub.put(DocRepostServlet$AbstractServlet$2.T(""), document.e());
            sub.put(DocRepostServlet$AbstractServlet$2.T(""), document.b());
            array.add(sub);
        }
        ob.put(DocRepostServlet$AbstractServlet$2.T(""), array);
        // The returned text is written by site20, in process, not here.
        return ob.toJSONString();
    }

    /**
     * The bootstrap method used for linkage; handle0 looks it up by name.
     * @param lookup the runtime lookup
     * @param name the key, as a String or a char array
     * @param type the call site type
     * @param data the encrypted recipe, as a String or a char array
     * @return the call site
     */
    private static Object lw(final Object lookup, final Object name, final Object type, final Object data) {
        // On any failure handle stays null, but the catch throws first, so a ConstantCallSite is
        // never built around null.
        MethodHandle handle = null;
        try {
            // Pack the eight key chars into four ints
            final int[] L = {0, 0, 0, 0};
            // The key must have at least eight chars. A shorter one throws
            // ArrayIndexOutOfBoundsException, which the catch turns into BootstrapMethodError.
            final char[] a = name instanceof char[] ? (char[]) name : ((String) name).toCharArray();
            // Each int holds two chars, with the odd-index char in the high 16 bits. For example,
            // chars 0x0041 at index 0 and 0x0042 at index 1 give L[0] = 0x00420041.
            L[0] |= a[1];
            L[0] <<= 16;
            L[0] |= a[0];
            L[1] |= a[3];
            L[1] <<= 16;
            L[1] |= a[2];
            L[2] |= a[5];
            L[2] <<= 16;
            L[2] |= a[4];
            L[3] |= a[7];
            L[3] <<= 16;
            // Chars above 0xFFFF cannot occur, so each OR fills exactly one 16-bit half and
            // nothing overlaps.
            L[3] |= a[6];
            // The recipe is decrypted in place, one char at a time
            final char[] s = data instanceof char[] ? (char[]) data : ((String) data).toCharArray();
            // The four sums start at zero and are never reset, so each new block of keystream
            // depends on every round run before it.
            int sum1 = 0;
            int sum2 = 0;
            int sum3 = 0;
            int sum4 = 0;
            // Do decryption
            for (int index = 0; index < s.length; index++) {
                // The keystream is refreshed every eight chars
                if (index % 8 == 0) {
                    // Before the char at each index that is a multiple of 8, 48 rounds run. Each
                    // round adds L[chunk % 4] + chunk, so every key word is used 12 times per
                    // refresh. Overflow wraps silently in int arithmetic.
                    for (int chunk = 0; chunk <= 47; chunk++) {
                        // The rounds run in two pairs, sum1 with sum2 and sum3 with sum4. Within
                        // each pair the second update uses the value the first has just produced.
                        sum1 += sum2 + (sum2 << 6 ^ sum2 >> 8) + (L[chunk % 4] + chunk);
                        sum2 += sum1 + (sum1 << 6 ^ sum1 >> 8) + (L[chunk % 4] + chunk);
                        sum4 += sum3 + (sum3 << 6 ^ sum3 >> 8) + (L[chunk % 4] + chunk);
                        sum3 += sum4 + (sum4 << 6 ^ sum4 >> 8) + (L[chunk % 4] + chunk);
                    }
                }
                // Positions 4 to 7 reuse the same four values as positions 0 to 3, so each
                // eight-char block is covered by four 16-bit words.
                switch (index % 8) {
                    case 0:
                        // Compound XOR on a char narrows to the low 16 bits. With >> 16 those bits
                        // are the sum's high half, whatever its sign.
                        s[index] ^= sum2 >> 16;
                        break;
                    case 1:
                        // Without a shift, the low half of sum1 is what gets XORed in.
                        s[index] ^= sum1;
                        break;
                    case 2:
                        s[index] ^= sum3 >> 16;
                        break;
                    case 3:
                        s[index] ^= sum4;
                        break;
                    case 4:
                        s[index] ^= sum2 >> 16;
                        break;
                    case 5:
                        s[index] ^= sum1;
                        break;
                    case 6:
                        s[index] ^= sum3 >> 16;
                        break;
                    case 7:
                        s[index] ^= sum4;
                        break;
                    default:
                        break;
                }
            }
            // Recipe layout: opcode, owner length, owner, name length, name, descriptor
            final Class<?> clazz = Class.forName(new String(s, 2, s[1]));
            // 0x00b8 is the INVOKESTATIC opcode
            if (s[0] == 0x00b8) {
                // With n = 5 and a name length s[7] = 3, the name is s[8] to s[10] and the
                // descriptor runs from s[11] to the end. The descriptor's types resolve through
                // the servlet's class loader.
                handle = ((MethodHandles.Lookup) lookup).findStatic(clazz, new String(s, s[1] + 3, s[s[1] + 2]),
                    MethodType.fromMethodDescriptorString(new String(s, s[1] + s[s[1] + 2] + 3, s.length - (s[1] + s[s[1] + 2] + 3)), TableXHRHandlerServlet.class.getClassLoader()));
            } else {
                // Any other opcode links a virtual method
                handle = ((MethodHandles.Lookup) lookup).findVirtual(clazz, new String(s, s[1] + 3, s[s[1] + 2]),
                    MethodType.fromMethodDescriptorString(new String(s, s[1] + s[s[1] + 2] + 3, s.length - (s[1] + s[s[1] + 2] + 3)), TableXHRHandlerServlet.class.getClassLoader()));
            }
            // asType adapts the found handle to the call site's declared type. If the handle
            // cannot be converted, the failure becomes BootstrapMethodError as well.
            handle = handle.asType((MethodType) type);
        } catch (final Exception e) {
            // Every Exception in this method, including lookup and access failures, is replaced by
            // a BootstrapMethodError without a cause. Errors are not caught here and pass through
            // unchanged.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite never changes target, so a call site linked once keeps that handle
        // for the life of the class.
        return new ConstantCallSite(handle);
    }

    /**
     * Slot cache for the call sites and handles linked from the recipes.
     */
    private static final class Linkage {

        /**
         * Cache atomic updates to link only once.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(45);

        /**
         * The result of the linkage, if not an error.
         */
        final Object value;

        /**
         * The possible linkage error.
         */
        final LinkageError error;

        /**
         * Create a new linkage container.
         * @param value the result of the linkage
         * @param error the possible linkage error
         */
        Linkage(final Object value, final LinkageError error) {
            // Exactly one of value and error is non-null in every cell created by the siteN and
            // handle0 methods.
            this.value = value;
            this.error = error;
        }

        /**
         * Store this linkage in the container.
         * @param slot the slot index for the linkage
         * @param value the result of the linkage
         * @param error the possible linkage error
         * @return the linkage container
         */
        static Linkage keep(final int slot, final Object value, final LinkageError error) {
            // Only the first result stored for a slot is kept. A thread that loses the race drops
            // its own result and returns the winner's, so all threads see one outcome, even when
            // that outcome is an error.
            cells.compareAndSet(slot, null, new Linkage(value, error));
            // The slot is read again rather than taking the new object, so the loser of a race
            // still returns the value already stored.
            return cells.get(slot);
        }

        /**
         * Returns the linkage value.
         * @throws LinkageError if the linkage failed
         * @return the linkage value
         */
        Object get() {
            // A cached failure is thrown again as the same LinkageError instance on every later
            // use of that slot.
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Create a new call site from a bootstrap method.
         * @param handle the bootstrap method handle
         * @param args the runtime arguments
         * @return the call site
         */
        static Object site(final MethodHandle handle, final Object... args) {
            try {
                // The arguments are lookup, name, type and data, in that order. args[2] must
                // therefore be the expected MethodType.
                final Object s = handle.invokeWithArguments(args);
                // A bootstrap that returns something other than a CallSite is rejected here, and
                // the resulting exception is wrapped further down.
                if (!(s instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // The exact type check lets callers use invokeExact with their fixed casts without
                // a WrongMethodTypeException at call time.
                if (!((CallSite) s).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return s;
            } catch (final Error t) {
                // Errors, including the BootstrapMethodError from lw, reach the caller unwrapped,
                // where the caller caches them as the slot's LinkageError.
                throw t;
            } catch (final Throwable t) {
                // Checked and runtime exceptions are wrapped with their cause kept.
                // BootstrapMethodError is itself a LinkageError, so the callers cache it.
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Compute a constant from a bootstrap method.
         * @param handle the bootstrap method handle
         * @param args the runtime arguments
         * @return the constant
         */
        static Object constant(final MethodHandle handle, final Object... args) {
            try {
                // The guard accepts a handle only if it takes at least two parameters and its
                // first one is a Lookup.
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // identity over the class in args[2] checks the bootstrap's result at that type,
                // so a value of the wrong type fails with a ClassCastException, which is then
                // wrapped.
                return MethodHandles.identity((Class<?>) args[2]).invoke(handle.invokeWithArguments(args));
            } catch (final Error t) {
                throw t;
            } catch (final Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Convert a reflective exception to a linkage error.
         * @param e the reflective exception
         * @return the linkage error
         */
        static LinkageError failure(final ReflectiveOperationException e) {
            // A LinkageError that is already the cause is returned itself, neither wrapped nor
            // given a new cause.
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            // IncompatibleClassChangeError is the fallback for any reflective exception not
            // matched below. At most one of the three instanceof tests can match, since those
            // exception types are unrelated.
            LinkageError error = new IncompatibleClassChangeError(e.getMessage()); 
            if (e instanceof IllegalAccessException) {
                error = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(e.getMessage());
            }
            // The cause chain points at the original cause when there is one, or at the exception
            // itself otherwise, so the stack trace is kept.
            error.initCause(e.getCause() == null ? e : e.getCause());
            return error;
        }
        
        /**
         * Rethrows the given throwable without wrapping it or declaring it.
         * @param e the exception to pass along
         * @return never returns normally
         */
        static <T extends Throwable> RuntimeException pass(final Throwable e) throws T {
            // Callers leave T to be inferred as RuntimeException, so a checked Throwable leaves
            // their methods undeclared and unwrapped. The return type exists only so that callers
            // can write throw.
            throw (T)e;
        }
    }

    /** link 0 */
    private static boolean site0(final Object $string, final Object $string2) {
        // Slot 0 holds site0's linkage. The pattern here is the same in every siteN: read the
        // cell, link it once if empty, then invoke the cached target.
        Linkage linkage = Linkage.cells.get(0);
        // Two threads may both see null and both link. keep makes them settle on a single stored
        // result.
        if (linkage == null) {
            try {
                // site() checks that the linked target has exactly type1, (Object, Object) to
                // boolean.
                linkage = Linkage.keep(0, Linkage.site(handle0(), MethodHandles.lookup(), "", type1(), ""), null);
            } catch (final LinkageError e) {
                // A linking failure is cached, so later calls rethrow it without trying to link
                // again.
                linkage = Linkage.keep(0, null, e);
            }
        }
        try {
            // invokeExact needs the static types here to match type1 exactly, which is why the
            // parameters are declared Object and the result is cast to boolean.
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact($string, $string2);
        } catch (final Throwable e) {
            // Whatever the target throws reaches process unchanged, where the inner catch handles
            // any Exception.
            throw Linkage.pass(e);
        }
    }

    /** handle 0 */
    private static MethodHandle handle0() {
        // Slot 1 caches the bootstrap handle itself, shared by every siteN. That is why site1 uses
        // slot 2 and the later sites are offset by one.
        Linkage linkage = Linkage.cells.get(1);
        if (linkage == null) {
            try {
                // The lookup is for a static method of this class whose type is type0. lw matches
                // it with four Object parameters and an Object result.
                linkage = Linkage.keep(1, MethodHandles.lookup().findStatic(TableXHRHandlerServlet.class, "", type0()), null);
            } catch (final ReflectiveOperationException e) {
                // A reflective failure is mapped to a LinkageError and cached, so every site then
                // fails the same way while linking.
                linkage = Linkage.keep(1, null, Linkage.failure(e));
            } catch (final LinkageError e) {
                linkage = Linkage.keep(1, null, e);
            }
        }
        // A cached error is rethrown from here, and site() lets it pass as an Error.
        return (MethodHandle) linkage.get();
    }

    /** type 0 */
    private static MethodType type0() {
        // These four Objects correspond to lw's lookup, name, type and data parameters.
        final Class<?>[] ptypes = { Object.class, Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, ptypes);
    }

    /** type 1 */
    private static MethodType type1() {
        // Used by the three path tests, site0, site19 and site29.
        final Class<?>[] ptypes = { Object.class, Object.class };
        return MethodType.methodType(boolean.class, ptypes);
    }

    /** link 1 */
    private static Integer site1(final int $int) {
        // Slot 2 holds site1, the first boxing call in the record query's array.
        Linkage linkage = Linkage.cells.get(2);
        if (linkage == null) {
            try {
                // type2, int to Integer, is shared by every boxing site: site1 to site15, site21
                // to site28 and site41.
                linkage = Linkage.keep(2, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(2, null, e);
            }
        }
        try {
            // The int argument and Integer cast match type2 exactly, as invokeExact requires.
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** type 2 */
    private static MethodType type2() {
        // int to Integer is the shape used wherever a value is boxed for an Integer array or a
        // JSON value.
        final Class<?>[] ptypes = { int.class };
        return MethodType.methodType(Integer.class, ptypes);
    }

    /** link 2 */
    private static Integer site2(final int $int) {
        // Slot 3 holds site2, the second element of the record list's array.
        Linkage linkage = Linkage.cells.get(3);
        if (linkage == null) {
            try {
                // Same bootstrap and type as site1, but a separate slot, so each element is linked
                // independently.
                linkage = Linkage.keep(3, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(3, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 3 */
    private static Integer site3(final int $int) {
        // Slot 4 holds site3, the third element of the list query's array.
        Linkage linkage = Linkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(4, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(4, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 4 */
    private static Integer site4(final int $int) {
        // Slot 5 holds site4, the fourth element of the list query's array.
        Linkage linkage = Linkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(5, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(5, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 5 */
    private static Integer site5(final int $int) {
        // Slot 6 holds site5, the fifth element of the list query's array.
        Linkage linkage = Linkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(6, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(6, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 6 */
    private static Integer site6(final int $int) {
        // Slot 7 holds site6, the sixth element of the list query's array.
        Linkage linkage = Linkage.cells.get(7);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(7, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(7, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 7 */
    private static Integer site7(final int $int) {
        // Slot 8 holds site7, the last of the seven list values.
        Linkage linkage = Linkage.cells.get(8);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(8, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(8, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 8 */
    private static Integer site8(final int $int) {
        // Slot 9 holds site8, the first element of the count query's array in the first branch.
        Linkage linkage = Linkage.cells.get(9);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(9, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(9, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 9 */
    private static Integer site9(final int $int) {
        // Slot 10 holds site9 for the count array.
        Linkage linkage = Linkage.cells.get(10);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(10, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(10, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 10 */
    private static Integer site10(final int $int) {
        // Slot 11 holds site10 for the count array.
        Linkage linkage = Linkage.cells.get(11);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(11, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(11, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 11 */
    private static Integer site11(final int $int) {
        // Slot 12 holds site11 for the count array.
        Linkage linkage = Linkage.cells.get(12);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(12, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(12, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 12 */
    private static Integer site12(final int $int) {
        // Slot 13 holds site12 for the count array.
        Linkage linkage = Linkage.cells.get(13);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(13, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(13, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 13 */
    private static Integer site13(final int $int) {
        // Slot 14 holds site13 for the count array.
        Linkage linkage = Linkage.cells.get(14);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(14, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(14, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 14 */
    private static Integer site14(final int $int) {
        // Slot 15 holds site14, the last of the seven count values.
        Linkage linkage = Linkage.cells.get(15);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(15, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(15, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 15 */
    private static Integer site15(final int $int) {
        // Slot 16 holds site15, which boxes the first branch's total for the JSON object.
        Linkage linkage = Linkage.cells.get(16);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(16, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(16, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 16 */
    private static String site16(final long $long) {
        // Slot 17 holds site16, applied to record.b() in the first branch.
        Linkage linkage = Linkage.cells.get(17);
        if (linkage == null) {
            try {
                // type3, long to String, is also used by site42.
                linkage = Linkage.keep(17, Linkage.site(handle0(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(17, null, e);
            }
        }
        try {
            // The long parameter must stay long for invokeExact to match type3.
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact($long);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** type 3 */
    private static MethodType type3() {
        // long to String is the shape of site16 and site42.
        final Class<?>[] ptypes = { long.class };
        return MethodType.methodType(String.class, ptypes);
    }

    /** link 17 */
    private static String site17(final int $int) {
        // Slot 18 holds site17, applied to record.c().
        Linkage linkage = Linkage.cells.get(18);
        if (linkage == null) {
            try {
                // type4, int to String, is shared with site43.
                linkage = Linkage.keep(18, Linkage.site(handle0(), MethodHandles.lookup(), "", type4(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(18, null, e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** type 4 */
    private static MethodType type4() {
        // int to String is the shape of site17 and site43.
        final Class<?>[] ptypes = { int.class };
        return MethodType.methodType(String.class, ptypes);
    }

    /** link 18 */
    private static void site18(final Object $object, final Object $string) {
        // Slot 19 holds site18, which takes the writer and the first branch's JSON text.
        Linkage linkage = Linkage.cells.get(19);
        if (linkage == null) {
            try {
                // type5, (Object, Object) to void, is shared by every two-argument write call and
                // by site38.
                linkage = Linkage.keep(19, Linkage.site(handle0(), MethodHandles.lookup(), "", type5(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(19, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact($object, $string);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** type 5 */
    private static MethodType type5() {
        // void return: callers use invokeExact as a statement, with nothing to cast.
        final Class<?>[] ptypes = { Object.class, Object.class };
        return MethodType.methodType(void.class, ptypes);
    }

    /** link 19 */
    private static boolean site19(final Object $string, final Object $string2) {
        // Slot 20 holds site19, the test for the second branch's path.
        Linkage linkage = Linkage.cells.get(20);
        if (linkage == null) {
            try {
                // Same type1 as site0 but linked separately, so the path tests can resolve to
                // different targets.
                linkage = Linkage.keep(20, Linkage.site(handle0(), MethodHandles.lookup(), "", type1(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(20, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact($string, $string2);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 20 */
    private static void site20(final Object $object, final Object $string) {
        // Slot 21 holds site20, which writes toJson's text.
        Linkage linkage = Linkage.cells.get(21);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(21, Linkage.site(handle0(), MethodHandles.lookup(), "", type5(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(21, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact($object, $string);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 21 */
    private static Integer site21(final int $int) {
        // Slot 22 holds site21, the first value of the second branch's list array.
        Linkage linkage = Linkage.cells.get(22);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(22, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(22, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 22 */
    private static Integer site22(final int $int) {
        // Slot 23 holds site22 for the second branch's list array.
        Linkage linkage = Linkage.cells.get(23);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(23, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(23, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 23 */
    private static Integer site23(final int $int) {
        // Slot 24 holds site23 for the second branch's list array.
        Linkage linkage = Linkage.cells.get(24);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(24, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(24, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 24 */
    private static Integer site24(final int $int) {
        // Slot 25 holds site24, the last of the four list values.
        Linkage linkage = Linkage.cells.get(25);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(25, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(25, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 25 */
    private static Integer site25(final int $int) {
        // Slot 26 holds site25, the first of the four count values.
        Linkage linkage = Linkage.cells.get(26);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(26, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(26, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 26 */
    private static Integer site26(final int $int) {
        // Slot 27 holds site26 for the count array.
        Linkage linkage = Linkage.cells.get(27);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(27, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(27, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 27 */
    private static Integer site27(final int $int) {
        // Slot 28 holds site27 for the count array.
        Linkage linkage = Linkage.cells.get(28);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(28, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(28, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 28 */
    private static Integer site28(final int $int) {
        // Slot 29 holds site28, the last of the four count values.
        Linkage linkage = Linkage.cells.get(29);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(29, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(29, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 29 */
    private static boolean site29(final Object $string, final Object $string2) {
        // Slot 30 holds site29, the third branch's path test.
        Linkage linkage = Linkage.cells.get(30);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(30, Linkage.site(handle0(), MethodHandles.lookup(), "", type1(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(30, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact($string, $string2);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 30 */
    private static boolean site30(final Object $object) {
        // Slot 31 holds site30, the test applied to the setting's value.
        Linkage linkage = Linkage.cells.get(31);
        if (linkage == null) {
            try {
                // type6, Object to boolean, is used only by this site.
                linkage = Linkage.keep(31, Linkage.site(handle0(), MethodHandles.lookup(), "", type6(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(31, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) linkage.get()).getTarget().invokeExact($object);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** type 6 */
    private static MethodType type6() {
        // A single Object parameter and a boolean result, matching site30's invokeExact.
        final Class<?>[] ptypes = { Object.class };
        return MethodType.methodType(boolean.class, ptypes);
    }

    /** link 31 */
    private static void site31(final Object $object, final Object $string) {
        // Slot 32 holds site31, the reply written right after the setting is written.
        Linkage linkage = Linkage.cells.get(32);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(32, Linkage.site(handle0(), MethodHandles.lookup(), "", type5(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(32, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact($object, $string);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 32 */
    private static void site32(final Object $object, final Object $string) {
        // Slot 33 holds site32, the reply used when neither the guard test nor entered passes.
        Linkage linkage = Linkage.cells.get(33);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(33, Linkage.site(handle0(), MethodHandles.lookup(), "", type5(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(33, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact($object, $string);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 33 */
    private static void site33(final Object $object, final Object $string) {
        // Slot 34 holds site33, the reply used when findId returns 0L and entered is false.
        Linkage linkage = Linkage.cells.get(34);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(34, Linkage.site(handle0(), MethodHandles.lookup(), "", type5(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(34, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact($object, $string);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 34 */
    private static void site34(final Object $object, final Object $string) {
        // Slot 35 holds site34, the reply written after updateById and guard.c().
        Linkage linkage = Linkage.cells.get(35);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(35, Linkage.site(handle0(), MethodHandles.lookup(), "", type5(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(35, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact($object, $string);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 35 */
    private static void site35(final Object $object, final Object $string) {
        // Slot 36 holds site35, the 404 message.
        Linkage linkage = Linkage.cells.get(36);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(36, Linkage.site(handle0(), MethodHandles.lookup(), "", type5(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(36, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact($object, $string);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 36 */
    private static void site36(final Object $object, final Object $string) {
        // Slot 37 holds site36, the 500 message.
        Linkage linkage = Linkage.cells.get(37);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(37, Linkage.site(handle0(), MethodHandles.lookup(), "", type5(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(37, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact($object, $string);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 37 */
    private static void site37(final Object $object) {
        // Slot 38 holds site37, the close call used in the outer catch.
        Linkage linkage = Linkage.cells.get(38);
        if (linkage == null) {
            try {
                // type7, Object to void, is shared with site40.
                linkage = Linkage.keep(38, Linkage.site(handle0(), MethodHandles.lookup(), "", type7(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(38, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact($object);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** type 7 */
    private static MethodType type7() {
        // One Object parameter and a void result, matching both close calls.
        final Class<?>[] ptypes = { Object.class };
        return MethodType.methodType(void.class, ptypes);
    }

    /** link 38 */
    private static void site38(final Object $object, final Object $throwable) {
        // Slot 39 holds site38. The two parameters are declared Object so that the call matches
        // type5 exactly.
        Linkage linkage = Linkage.cells.get(39);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(39, Linkage.site(handle0(), MethodHandles.lookup(), "", type5(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(39, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact($object, $throwable);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 40 */
    private static void site40(final Object $object) {
        // Slot 41 holds site40, the close call on the normal path.
        Linkage linkage = Linkage.cells.get(41);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(41, Linkage.site(handle0(), MethodHandles.lookup(), "", type7(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(41, null, e);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact($object);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 41 */
    private static Integer site41(final int $int) {
        // Slot 42 holds site41, which boxes toJson's total.
        Linkage linkage = Linkage.cells.get(42);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(42, Linkage.site(handle0(), MethodHandles.lookup(), "", type2(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(42, null, e);
            }
        }
        try {
            return (Integer) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 42 */
    private static String site42(final long $long) {
        // Slot 43 holds site42, applied to document.c() in toJson.
        Linkage linkage = Linkage.cells.get(43);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(43, Linkage.site(handle0(), MethodHandles.lookup(), "", type3(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(43, null, e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact($long);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /** link 43 */
    private static String site43(final int $int) {
        // Slot 44 is the last index of the 45-cell array and holds site43, applied to
        // document.d().
        Linkage linkage = Linkage.cells.get(44);
        if (linkage == null) {
            try {
                linkage = Linkage.keep(44, Linkage.site(handle0(), MethodHandles.lookup(), "", type4(), ""), null);
            } catch (final LinkageError e) {
                linkage = Linkage.keep(44, null, e);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact($int);
        } catch (final Throwable e) {
            throw Linkage.pass(e);
        }
    }

}
