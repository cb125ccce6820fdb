/*
 * Validates DOM requests against an XML schema read from the classpath, rejects repeated attribute
 * values, checks digit strings against their check digits, parses two-decimal amounts into
 * BigDecimal and loads lists of lines from classpath resources. Most library calls go through
 * private static helpers. On first use, each helper links a call site and keeps it in its own slot
 * of the shared Linkage.cells array, using the bootstrap handle cached in slot 1. Later calls
 * reuse that slot, and a failed link is cached and rethrown on every call. Schema validation opens
 * the schema stream, rewrites its text and then compiles and applies it, closing the reader before
 * the stream on both success and failure.
 */
package es.zensavia.transport;

import es.zensavia.transport.b.a;

import gup.ovi.z;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public abstract class s {

    private static final Logger LOG = LoggerFactory.getLogger(s.class);
    /**
     * Four schema locations. The caller's alt flag picks between the plain and the alternate
     * entry, and the boolean lookup in a(Document, boolean) swaps both choices for the fallback
     * pair.
     */
    private static String schemaPath = n$t.h("");
    private static String schemaPathAlt = n$t.h("");
    private static String schemaPathFallback = n$t.h("");
    private static String schemaPathFallbackAlt = n$t.h("");
    /**
     * Prepended to every entry of resourceNames to form the classpath name that a() opens.
     */
    private static String resourcePrefix = n$t.h("");
    /**
     * Each entry is both part of a resource name and, on its own without the prefix, the key under
     * which a() stores that resource's lines.
     */
    private static String[] resourceNames = {n$t.h("")};





    /**
     * A document that breaks the schema gives an IllegalArgumentException wrapping the
     * SAXException. A schema that cannot be read or compiled gives a RuntimeException. The outer
     * SAXException | IOException handler does not catch the IllegalArgumentException, so it
     * reaches the caller once both resources are closed. The schema name is resolved against
     * es.zensavia.transport.h.a, not against this class.
     */
    public static void a(Document request, boolean alt) throws IllegalArgumentException{
        //Pick the schema path to use
        String lSchemaPath = (alt?schemaPathAlt:schemaPath);

        // When the call on a.b() returns true for its key (false is passed as its second
        // argument), the fallback pair replaces the path chosen above, still following alt.
        if(a.b().a(t$s.v(""),false)){
            lSchemaPath = (alt?schemaPathFallbackAlt:schemaPathFallback);
        }

        try {
            //Get the file from the classpath
            InputStream schemaFileStream = b(es.zensavia.transport.h.a.class, lSchemaPath);
            // streamFailure and readerFailure record the throwable that is already leaving each
            // scope, so a later close failure can be attached to it as suppressed instead of
            // hiding it.
            Throwable streamFailure = null;
            try {
                try {
                    // The whole schema is read into memory as UTF-8 text before it is trimmed, so
                    // the stream is fully consumed here and is only closed afterwards.
                    String correctedXsdContent = IOUtils.toString(schemaFileStream,StandardCharsets.UTF_8);
                    //Drop anything in front of the first '<'
                    int firstTag = findPosition(correctedXsdContent, 60);
                    // The text is rewritten only when the position found is not 0; a schema whose
                    // first tag sits at position 0 keeps its text unchanged.
                    if(firstTag != 0){
                        correctedXsdContent = replaceAt(correctedXsdContent, firstTag);
                    }
                    // The text goes back to bytes and is wrapped in a reader using the charset
                    // named on the next line, so the schema compiler sees the rewritten text
                    // rather than the original stream.
                    byte[] correctedBytes = (byte[]) encodeBytes(correctedXsdContent, StandardCharsets.UTF_8);
                    InputStreamReader correctedStream = new InputStreamReader(new ByteArrayInputStream( correctedBytes),
                            t$s.v(""));
                    Throwable readerFailure = null;
                    try {
                        try {
                            // The request is wrapped as a DOMSource, so validation runs on the
                            // in-memory DOM without serializing it first.
                            StreamSource schemaFile = new StreamSource(correctedStream);
                            DOMSource xmlFile = new DOMSource(request);
                            // A new factory, compiled schema and validator are built on every
                            // call; nothing is kept between requests.
                            SchemaFactory schemaFactory = s.getSchemaFactory(t$s.v(""));
                            Schema schemaCompiled = s.compileSchema(schemaFactory, schemaFile);
                            Validator validator = newValidator(schemaCompiled);

                            try {
                                // Only a SAXException from validation becomes an
                                // IllegalArgumentException here. A SAXException from compileSchema
                                // above skips this handler and ends as a RuntimeException in the
                                // outer one.
                                validate(validator, xmlFile);
                                LOG.debug(t$s.v(""));
                            } catch (SAXException ex) {
                                LOG.error(t$s.v(""));
                                throw new IllegalArgumentException(ex);
                            }
                        } catch (Throwable ex) {
                            // Every throwable, the IllegalArgumentException above included, is
                            // recorded before it is rethrown, so the close step knows a failure is
                            // already on its way out.
                            readerFailure = ex;
                            throw ex;
                        }
                    } catch (Throwable ex) {
                        // On failure the reader is closed and any error from closing is added as
                        // suppressed to the recorded failure. That failure is then rethrown
                        // unchanged.
                        if(readerFailure != null){
                            try {
                                closeReader(correctedStream);
                            } catch (Throwable closeEx) {
                                addSuppressed(readerFailure, closeEx);
                            }
                        } else {
                            closeReaderQuietly(correctedStream);
                        }
                        throw ex;
                    }
                    // Reached only after validation succeeded. The reader is closed before the
                    // schema stream, the reverse of the order in which they were opened.
                    closeReaderFinal(correctedStream);
                } catch (Throwable ex) {
                    streamFailure = ex;
                    throw ex;
                }
            } catch (Throwable ex) {
                // Same pattern for the schema stream: it is closed once, any close error is
                // suppressed into the recorded failure, and the original throwable is rethrown.
                if(schemaFileStream != null){
                    if(streamFailure != null){
                        try {
                            closeStream(schemaFileStream);
                        } catch (Throwable closeEx) {
                            addSuppressedStream(streamFailure, closeEx);
                        }
                    } else {
                        closeStreamQuietly(schemaFileStream);
                    }
                }
                throw ex;
            }
            // Success path. The reader has already been closed, so only the underlying stream
            // remains.
            if(schemaFileStream != null){
                closeStreamFinal(schemaFileStream);
            }
        } catch (SAXException | IOException ex) {
            // An IOException from reading the schema text and a SAXException from compiling it
            // both end here, logged and rethrown unchecked with the original as cause.
            LOG.error(t$s.v(""));
            throw new RuntimeException(ex);
        }
    }



    /**
     * Check unique attributes.
     *
     * @param request the request
     */
    public static void a(Document request) throws IllegalArgumentException{
        //The declared GUIDs for checking.
        Set<String> declaredGUIDs = new HashSet<String>();

        //To hold the elements that have a guid attribute.
        NodeList guidNodes = request.getElementsByTagName(t$s.v(""));

        //For each found element
        for (int j = 0; j < guidNodes.getLength(); j++) {
            // getElementsByTagName returns elements in document order, so the first element with a
            // value registers it and each later element with that value counts as a duplicate.
            Element foundElement = (Element) guidNodes.item(j);
            // getAttribute returns an empty string when the attribute is missing, so two matching
            // elements that both lack it count as duplicates of each other.
            String foundGuid = foundElement.getAttribute(t$s.v(""));

            // The set holds each distinct value seen so far. A value meets the two exemption tests
            // only on its second and later appearances.
            if(!declaredGUIDs.contains(foundGuid)){
                declaredGUIDs.add(foundGuid);
            } else {
                // A duplicate is accepted when isAllowed or isExempt returns true for the value
                // with its key. Only when both return false is the request rejected with a message
                // naming the value.
                if(!isAllowed(foundGuid,t$s.v(""))
                        && !isExempt(foundGuid,t$s.v(""))) {
                    // The first duplicate that is not exempted ends the scan, so any later
                    // duplicates are not reported.
                    throw new IllegalArgumentException(describe(appendText(appendTextSecond(new StringBuilder(t$s.v("")),foundGuid),t$s.v(""))));
                } else {
                    // Exempted duplicates are only logged at debug level, and the loop goes on to
                    // the next element.
                    LOG.debug(describeSuffix(appendTextThird(appendTextFourth(new StringBuilder(t$s.v("")),foundGuid),t$s.v(""))));
                }
            }
        }

    }


    /**
     * Subclasses must supply this method; no method of this class calls it.
     */
    public abstract void a(es.zensavia.transport.h.n loaded);


    /**
     * Check document check digit.
     * <p>
     * The first digit of the reversed document is the check digit. The remaining digits are added,
     * those at odd positions of the reversed document multiplied by 3. The check digit must equal
     * 10 minus the units of that sum, or zero when the units are zero.
     * </p>
     * @param document the document String value.
     * @return true or false depending on the validation.
     */
    public final boolean a(String document) {
        // Weight 3 applies to the digits at odd indexes of the reversed text, counted from the
        // check digit at index 0. Digits at even indexes are added with weight 1.
        int factor = 3;
        int sum = 0;
        int checkDigit = 0;
        int residue;

        String documentReverse;
        documentReverse = toText(reverse(new StringBuilder(document)));
        // The check digit is read before the loop, and the loop starts at index 1, so it never
        // enters the sum. Any non-digit makes digitOf throw IllegalArgumentException instead of
        // the method returning false.
        checkDigit = digitOf(charAt(documentReverse, 0));
        for (int i = 1; i < lengthOf(documentReverse); i++) {
            int digit = digitOf(charAtSecond(documentReverse, i));
            // For reversed text 6321 the check digit is 6 and the sum is 3*3 + 2 + 1*3 = 14, so
            // the units are 4, the expected digit is 10 - 4 = 6 and the method returns true.
            sum += (i%2==0? digit : digit * factor);
        }

        residue = sum % 10;
        // Units of 0 map to 0 and units of 1 to 9 map to 9 down to 1, so the expected value always
        // lies in 0..9 and can equal a single digit.
        residue = (residue == 0 ? 0 : 10 - residue);

        return checkDigit == residue;
    }


    /**
     * Check id document digits.
     * <p>
     * A 10 character document is checked against its last digit. Any other length is checked against
     * its last two digits. Each expected digit is a weighted sum of the leading digits modulo 11,
     * where a result of 10 counts as zero.
     * </p>
     * @param document String the document to check.
     * @return true for valid, false otherwise.
     */
    public final boolean b(String document){
        // Each list is the tail of the next longer one, but weightedCheck pairs weights[i] with
        // character i counted from the start. The lists therefore weigh the leading 9, 11 and 10
        // characters.
        int[] controlWeights1 = {2, 4, 10, 3, 5, 9, 4, 6, 8};
        int[] controlWeights2 = {3, 7, 2, 4, 10, 3, 5, 9, 4, 6, 8};
        int[] controlWeights3 = {7, 2, 4, 10, 3, 5, 9, 4, 6, 8};

        int len = lengthOfSecond(document);

        // A document of exactly 10 characters checks its last character against the first 9. Any
        // other length takes the two-digit path below.
        if(len==10){
            int expected1 = digitOf(charAtThird(document,len-1));

            if(expected1 == weightedCheck(document, controlWeights1)){
                return true;
            } else {
                return false;
            }
        } else {
            // For a 12 character document, index 11 is checked against indexes 0 to 10 using
            // controlWeights2, and index 10 against indexes 0 to 9 using controlWeights3.
            int expected1 = digitOf(charAtFourth(document,len-1));
            int expected2 = digitOf(charAtFifth(document,len-2));

            // Both digits must match. The && skips the second weighted sum when the second-to-last
            // digit already fails.
            if(expected2 == weightedCheck(document, controlWeights3) && expected1 == weightedCheck(document, controlWeights2)){
                return true;
            } else {
                return false;
            }
        }

    }


    /**
     * Adds digit times weight over the first weights.length characters, then reduces modulo 11 and
     * maps 10 to 0. A sum of 32 gives 32 % 11 = 10, returned as 0, while a sum of 30 returns 8.
     * Characters past weights.length are never read.
     */
    private int weightedCheck(String document, int[] weights){
        int residue;
        int checkAccum = 0;

        for(int i=0;i < weights.length;i++){
            checkAccum += digitOf(charAtSixth(document,i))*weights[i];
        }
        residue = checkAccum % 11;
        return (residue==10?0:residue);
    }

    /**
     * Any character the isDigit call refuses raises IllegalArgumentException; accepted ones are
     * converted with radix 10. The check methods rely on this throw and do not test characters
     * themselves.
     */
    private static int digitOf(char value){
        if(!isDigit(value)) throw new IllegalArgumentException(t$s.v(""));
        return digitValue(value,10);
    }



    /**
     * The pattern comes from n$t.h and is applied before the symbols and flags. The parse result
     * is cast straight to BigDecimal, so a parse that returns another Number type fails with
     * ClassCastException. A ParseException from the parse helper reaches the caller through
     * Linkage.pass, even though the helper declares none.
     */
    public static BigDecimal c(String value) throws ParseException {
        DecimalFormat df = new DecimalFormat(n$t.h(""));
        // dfs starts from the default locale. The '.' below is the only change made to it before
        // setFormatSymbols passes it to df.
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        setGroupingSeparator(dfs, '.');
        setFormatSymbols(df, dfs);
        setParseBigDecimal(df, true);
        setGroupingUsed(df, false);
        setMinimumFractionDigits(df, 2);
        setMaximumFractionDigits(df, 2);
        return (BigDecimal) parse(df, value);
    }


    /**
     * Load resources map.
     *
     * @return the map
     * @throws IOException the io exception
     */
    @SuppressWarnings("Duplicates")
    public static Map<String,List<String>> a() throws IOException {

        // Holds one entry per name in resourceNames. An IOException while reading any resource
        // ends the loop, and no map is returned.
        HashMap<String,List<String>> loadedResources = new HashMap<>();

        for(String fName: resourceNames){
            // The name is resourcePrefix followed by the entry, built in a fresh StringBuilder on
            // each pass and resolved relative to this class through b.
            InputStream in = b(s.class, resourceFileName(appendName(appendPrefix(new StringBuilder(),resourcePrefix),fName)));
            List<String> lines = IOUtils.readLines(in, StandardCharsets.UTF_8);
            // Lines are stored under the bare entry name, so an entry that appears twice replaces
            // the earlier list.
            loadedResources.put(fName,lines);
        }

        return loadedResources;
    }

    /**
     * Resolves name relative to clazz through openResource and wraps the result in z. Both the
     * schema validation and a() get their streams here.
     */
    static InputStream b(Class clazz, String name) {
        return new z(openResource(clazz, name));
    }


    /**
     * Holds either a linked value or the LinkageError raised while linking it. Slot 1 of cells
     * stores the bootstrap handle, and slots 0 and 2 to 46 each hold one helper's CallSite, which
     * is why the array has 47 entries. A new helper needs an unused index and a larger array.
     */
    private static final class Linkage {
        final static AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(47);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error){
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet fills only an empty slot, and the slot is then read back. When two threads
         * link the same index at once, both use whichever Linkage was stored first, and the other
         * result is dropped.
         */
        static Linkage keep(int i, Object value, LinkageError error){
            cells.compareAndSet(i, null, new Linkage(value,error));
            return cells.get(i);
        }

        /**
         * A cached failure is rethrown as the same error instance on every call, so a slot that
         * failed once never tries to link again while the class is loaded.
         */
        Object get(){
            if(error==null){
                return this.value;
            }
            throw this.error;
        }

        /**
         * Accepts a bootstrap handle only when it takes at least two parameters and the first is a
         * Lookup. Its result passes through an identity handle typed by args[2], so invoke casts
         * it to that class. Errors, including the one thrown for a rejected handle, propagate
         * unchanged. Other throwables are wrapped in BootstrapMethodError.
         */
        static Object constant(MethodHandle bsm, Object... args){
            try{
                if(bsm.type().parameterCount()>=2 && bsm.type().parameterType(0)==MethodHandles.Lookup.class){
                    return MethodHandles.identity((Class<?>)args[2]).invoke(bsm.invokeWithArguments(args));
                }
                throw new BootstrapMethodError();
            }catch(Error exister){
                throw exister;
            }catch(Throwable invoker){
                throw new BootstrapMethodError(invoker);
            }
        }

        /**
         * Calls the bootstrap handle with args in order and accepts the result only if it is a
         * CallSite whose target type equals args[2], the MethodType the helper asked for. That
         * check is what lets each helper use invokeExact with its fixed signature. The
         * ClassCastException and WrongMethodTypeException thrown here are not Errors, so the catch
         * below wraps them in BootstrapMethodError.
         */
        static Object site(MethodHandle bsm, Object... args){
            try{
                Object site = bsm.invokeWithArguments(args);
                if(!(site instanceof CallSite)){
                    throw new ClassCastException();
                }
                if(!((CallSite) site).getTarget().type().equals(args[2])){
                    throw new WrongMethodTypeException();
                }
                return site;
            }catch(Error exister){
                throw exister;
            }catch(Throwable invoker){
                throw new BootstrapMethodError(invoker);
            }
        }

        /**
         * Turns a reflective lookup failure into a LinkageError. A cause that already is one is
         * returned as it is. IllegalAccessException, NoSuchMethodException and
         * NoSuchFieldException map to the matching Error, anything else to
         * IncompatibleClassChangeError, and the message is kept. The cause becomes the original
         * cause when there is one, or the exception itself.
         */
        static LinkageError failure(ReflectiveOperationException exister){
            if(exister.getCause() instanceof LinkageError){
                return (LinkageError)(exister.getCause());
            }

            LinkageError error = new IncompatibleClassChangeError(exister.getMessage());

            if(exister instanceof IllegalAccessException) error = new IllegalAccessError(exister.getMessage());
            if(exister instanceof NoSuchMethodException) error = new NoSuchMethodError(exister.getMessage());
            if(exister instanceof NoSuchFieldException) error = new NoSuchFieldError(exister.getMessage());

            error.initCause((exister.getCause() == null)?exister:exister.getCause());
            return error;
        }

        /**
         * Rethrows any throwable, checked or not, without wrapping it; the cast to X is erased, so
         * no throws clause is needed. It never returns, and its RuntimeException return type only
         * lets callers write throw pass(...). This is how SAXException and ParseException reach
         * callers from helpers that do not declare them.
         */
        static <X extends Throwable> RuntimeException pass(Throwable exister) throws X{throw (X)exister;}
    }

    /**
     * Looks up, once, a static method of this class that takes four Objects and returns Object,
     * the shape of MB, and caches it in slot 1. A lookup failure is cached as a LinkageError and
     * rethrown by get on this call and every later one, so the helper that is linking fails as
     * well.
     */
    private static MethodHandle bootstrapHandle(){
        Linkage linkage = Linkage.cells.get(1);
        if(linkage == null){
            try{
                linkage = Linkage.keep(1,(MethodHandles.lookup().findStatic(s.class, "", MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class))), null);
            }catch(ReflectiveOperationException exister){
                linkage = Linkage.keep(1,null, Linkage.failure(exister));
            }catch(LinkageError error){
                linkage = Linkage.keep(1,null, error);
            }
        }
        return (MethodHandle)linkage.get();
    }

    /**
     * Pattern shared by every helper below. On first use it asks site for a call site of type
     * (Object, int) int, stores it in slot 0 and from then on calls its target. Only a
     * LinkageError during linking is cached. Any other Error escapes without filling the slot, so
     * the next call tries linking again.
     */
    private static int findPosition(Object obyte, int acyte){
        Linkage linkage = Linkage.cells.get(0);
        if(linkage == null){
            try{
                linkage = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(int.class, Object.class, int.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(0,null, error);
            }
        }
        try{
            // invokeExact needs the argument and return types of the call to match the target
            // exactly. The (int) cast fixes the return type, and site has already checked that the
            // target type equals the requested one.
            return (int)((CallSite)linkage.get()).getTarget().invokeExact(obyte, acyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 2, type (Object, int) String. Its result becomes the new schema text in a(Document,
     * boolean).
     */
    private static String replaceAt(Object obyte, int acyte){
        Linkage linkage = Linkage.cells.get(2);
        if(linkage == null){
            try{
                linkage = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, Object.class, int.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(2,null, error);
            }
        }
        try{
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(obyte, acyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 3. It returns Object, which the caller casts to byte[], so a target that returns
     * anything else fails with ClassCastException at that call.
     */
    private static Object encodeBytes(Object obyte, Object obyte2){
        Linkage linkage = Linkage.cells.get(3);
        if(linkage == null){
            try{
                linkage = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(Object.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(3,null, error);
            }
        }
        try{
            return (Object)((CallSite)linkage.get()).getTarget().invokeExact(obyte, obyte2);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 4. The schema is passed as Object, so the target type is (Object) Validator whatever
     * the static type at the call.
     */
    private static Validator newValidator(Object schemaCompiled){
        Linkage linkage = Linkage.cells.get(4);
        if(linkage == null){
            try{
                linkage = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(Validator.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(4,null, error);
            }
        }
        try{
            return (Validator)((CallSite)linkage.get()).getTarget().invokeExact(schemaCompiled);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 5. The SAXException it declares is what the outer handler of a(Document, boolean)
     * catches when the schema text does not compile.
     */
    private static Schema compileSchema(Object schemaFactory, Object schemaFile) throws SAXException{
        Linkage linkage = Linkage.cells.get(5);
        if(linkage == null){
            try{
                linkage = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(Schema.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(5,null, error);
            }
        }
        try{
            return (Schema)((CallSite)linkage.get()).getTarget().invokeExact(schemaFactory, schemaFile);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 6, type (Object) SchemaFactory. It is called once per validation, and nothing keeps the
     * factory afterwards.
     */
    private static SchemaFactory getSchemaFactory(Object obyte){
        Linkage linkage = Linkage.cells.get(6);
        if(linkage == null){
            try{
                linkage = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(SchemaFactory.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(6,null, error);
            }
        }
        try{
            return (SchemaFactory)((CallSite)linkage.get()).getTarget().invokeExact(obyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 7. A SAXException from the target reaches a(Document, boolean) through pass, and there
     * it becomes an IllegalArgumentException.
     */
    private static void validate(Object validator, Object xmlFile) throws SAXException{
        Linkage linkage = Linkage.cells.get(7);
        if(linkage == null){
            try{
                linkage = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(void.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(7,null, error);
            }
        }
        try{
            ((CallSite)linkage.get()).getTarget().invokeExact(validator, xmlFile);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 8. It is used on the failure path to close the reader, and an error it throws is
     * suppressed into the recorded failure.
     */
    private static void closeReader(Object correctedStream){
        Linkage linkage = Linkage.cells.get(8);
        if(linkage == null){
            try{
                linkage = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(void.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(8,null, error);
            }
        }
        try{
            ((CallSite)linkage.get()).getTarget().invokeExact(correctedStream);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 9. The first argument is the recorded failure and the second is the error raised while
     * closing.
     */
    private static void addSuppressed(Object schemaFileStream, Object correctedStream){
        Linkage linkage = Linkage.cells.get(9);
        if(linkage == null){
            try{
                linkage = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(void.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(9,null, error);
            }
        }
        try{
            ((CallSite)linkage.get()).getTarget().invokeExact(schemaFileStream, correctedStream);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 10. It has the same (Object) void shape as closeReader but its own slot, so the two
     * never share a linked target.
     */
    private static void closeReaderQuietly(Object correctedStream){
        Linkage linkage = Linkage.cells.get(10);
        if(linkage == null){
            try{
                linkage = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(void.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(10,null, error);
            }
        }
        try{
            ((CallSite)linkage.get()).getTarget().invokeExact(correctedStream);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 11. It runs only on the success path, and an error from it reaches the caller directly.
     */
    private static void closeReaderFinal(Object correctedStream){
        Linkage linkage = Linkage.cells.get(11);
        if(linkage == null){
            try{
                linkage = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(void.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(11,null, error);
            }
        }
        try{
            ((CallSite)linkage.get()).getTarget().invokeExact(correctedStream);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 12. It closes the schema stream on the failure path, with its errors suppressed into
     * streamFailure.
     */
    private static void closeStream(Object schemaFileStream){
        Linkage linkage = Linkage.cells.get(12);
        if(linkage == null){
            try{
                linkage = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(void.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(12,null, error);
            }
        }
        try{
            ((CallSite)linkage.get()).getTarget().invokeExact(schemaFileStream);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 13. Same argument order as addSuppressed: the recorded failure first, then the error
     * from closing.
     */
    private static void addSuppressedStream(Object schemaFileStream, Object stream){
        Linkage linkage = Linkage.cells.get(13);
        if(linkage == null){
            try{
                linkage = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(void.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(13,null, error);
            }
        }
        try{
            ((CallSite)linkage.get()).getTarget().invokeExact(schemaFileStream, stream);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 14, another (Object) void helper with its own slot.
     */
    private static void closeStreamQuietly(Object schemaFileStream){
        Linkage linkage = Linkage.cells.get(14);
        if(linkage == null){
            try{
                linkage = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(void.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(14,null, error);
            }
        }
        try{
            ((CallSite)linkage.get()).getTarget().invokeExact(schemaFileStream);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 15, the success-path close of the schema stream.
     */
    private static void closeStreamFinal(Object schemaFileStream){
        Linkage linkage = Linkage.cells.get(15);
        if(linkage == null){
            try{
                linkage = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(void.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(15,null, error);
            }
        }
        try{
            ((CallSite)linkage.get()).getTarget().invokeExact(schemaFileStream);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 16. A true result lets a duplicate value through in a(Document).
     */
    private static boolean isAllowed(Object obyte, Object obyte2){
        Linkage linkage = Linkage.cells.get(16);
        if(linkage == null){
            try{
                linkage = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(boolean.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(16,null, error);
            }
        }
        try{
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(obyte, obyte2);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 17. It is only reached when isAllowed returned false, because of the && in a(Document).
     */
    private static boolean isExempt(Object obyte, Object obyte2){
        Linkage linkage = Linkage.cells.get(17);
        if(linkage == null){
            try{
                linkage = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(boolean.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(17,null, error);
            }
        }
        try{
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(obyte, obyte2);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 18. It turns the builder for the rejection message into the String given to
     * IllegalArgumentException.
     */
    private static String describe(Object obyte){
        Linkage linkage = Linkage.cells.get(18);
        if(linkage == null){
            try{
                linkage = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(18,null, error);
            }
        }
        try{
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(obyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 19. It returns the builder it receives, so the message pieces can be chained.
     */
    private static StringBuilder appendText(Object obyte, Object obyte2){
        Linkage linkage = Linkage.cells.get(19);
        if(linkage == null){
            try{
                linkage = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(StringBuilder.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(19,null, error);
            }
        }
        try{
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(obyte, obyte2);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 20, the first append step of the rejection message.
     */
    private static StringBuilder appendTextSecond(Object obyte, Object obyte2){
        Linkage linkage = Linkage.cells.get(20);
        if(linkage == null){
            try{
                linkage = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(StringBuilder.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(20,null, error);
            }
        }
        try{
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(obyte, obyte2);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 21. It turns the builder for the debug message into a String.
     */
    private static String describeSuffix(Object obyte){
        Linkage linkage = Linkage.cells.get(21);
        if(linkage == null){
            try{
                linkage = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(21,null, error);
            }
        }
        try{
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(obyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 22, an append step of the debug message.
     */
    private static StringBuilder appendTextThird(Object obyte, Object obyte2){
        Linkage linkage = Linkage.cells.get(22);
        if(linkage == null){
            try{
                linkage = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(StringBuilder.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(22,null, error);
            }
        }
        try{
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(obyte, obyte2);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 23, the first append step of the debug message.
     */
    private static StringBuilder appendTextFourth(Object obyte, Object obyte2){
        Linkage linkage = Linkage.cells.get(23);
        if(linkage == null){
            try{
                linkage = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(StringBuilder.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(23,null, error);
            }
        }
        try{
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(obyte, obyte2);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 24. It reads the check digit at index 0 in a(String).
     */
    private static char charAt(Object obyte, int acyte){
        Linkage linkage = Linkage.cells.get(24);
        if(linkage == null){
            try{
                linkage = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(char.class, Object.class, int.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(24,null, error);
            }
        }
        try{
            return (char)((CallSite)linkage.get()).getTarget().invokeExact(obyte, acyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 25. It turns the reversed builder back into a String.
     */
    private static String toText(Object obyte){
        Linkage linkage = Linkage.cells.get(25);
        if(linkage == null){
            try{
                linkage = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(25,null, error);
            }
        }
        try{
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(obyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 26, called on a new StringBuilder of the document in a(String).
     */
    private static StringBuilder reverse(Object obyte){
        Linkage linkage = Linkage.cells.get(26);
        if(linkage == null){
            try{
                linkage = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(StringBuilder.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(26,null, error);
            }
        }
        try{
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(obyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 27. It is called on each loop test in a(String), so its target runs once per iteration.
     */
    private static int lengthOf(Object obyte){
        Linkage linkage = Linkage.cells.get(27);
        if(linkage == null){
            try{
                linkage = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(int.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(27,null, error);
            }
        }
        try{
            return (int)((CallSite)linkage.get()).getTarget().invokeExact(obyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 28. It reads the summed digits in a(String) and has its own slot even though its type
     * matches charAt.
     */
    private static char charAtSecond(Object obyte, int acyte){
        Linkage linkage = Linkage.cells.get(28);
        if(linkage == null){
            try{
                linkage = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(char.class, Object.class, int.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(28,null, error);
            }
        }
        try{
            return (char)((CallSite)linkage.get()).getTarget().invokeExact(obyte, acyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 29. It gives the length that chooses between the two paths in b(String).
     */
    private static int lengthOfSecond(Object obyte){
        Linkage linkage = Linkage.cells.get(29);
        if(linkage == null){
            try{
                linkage = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(int.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(29,null, error);
            }
        }
        try{
            return (int)((CallSite)linkage.get()).getTarget().invokeExact(obyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 30. It reads the last character on the 10 character path of b(String).
     */
    private static char charAtThird(Object obyte, int acyte){
        Linkage linkage = Linkage.cells.get(30);
        if(linkage == null){
            try{
                linkage = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(char.class, Object.class, int.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(30,null, error);
            }
        }
        try{
            return (char)((CallSite)linkage.get()).getTarget().invokeExact(obyte, acyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 31. It reads the last character on the other path of b(String).
     */
    private static char charAtFourth(Object obyte, int acyte){
        Linkage linkage = Linkage.cells.get(31);
        if(linkage == null){
            try{
                linkage = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(char.class, Object.class, int.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(31,null, error);
            }
        }
        try{
            return (char)((CallSite)linkage.get()).getTarget().invokeExact(obyte, acyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 32. It reads the second-to-last character on that same path.
     */
    private static char charAtFifth(Object obyte, int acyte){
        Linkage linkage = Linkage.cells.get(32);
        if(linkage == null){
            try{
                linkage = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(char.class, Object.class, int.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(32,null, error);
            }
        }
        try{
            return (char)((CallSite)linkage.get()).getTarget().invokeExact(obyte, acyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 33. It reads the weighted characters in weightedCheck.
     */
    private static char charAtSixth(Object obyte, int acyte){
        Linkage linkage = Linkage.cells.get(33);
        if(linkage == null){
            try{
                linkage = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(char.class, Object.class, int.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(33,null, error);
            }
        }
        try{
            return (char)((CallSite)linkage.get()).getTarget().invokeExact(obyte, acyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 34. The parameter is a primitive char, so the requested type is (char) boolean and the
     * argument is not boxed.
     */
    private static boolean isDigit(char acyte){
        Linkage linkage = Linkage.cells.get(34);
        if(linkage == null){
            try{
                linkage = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(boolean.class, char.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(34,null, error);
            }
        }
        try{
            return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(acyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 35. digitOf always passes radix 10.
     */
    private static int digitValue(char acyte, int acyte2){
        Linkage linkage = Linkage.cells.get(35);
        if(linkage == null){
            try{
                linkage = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(int.class, char.class, int.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(35,null, error);
            }
        }
        try{
            return (int)((CallSite)linkage.get()).getTarget().invokeExact(acyte, acyte2);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 36. It takes the primitive char '.' from c.
     */
    private static void setGroupingSeparator(Object obyte, char acyte){
        Linkage linkage = Linkage.cells.get(36);
        if(linkage == null){
            try{
                linkage = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(void.class, Object.class, char.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(36,null, error);
            }
        }
        try{
            ((CallSite)linkage.get()).getTarget().invokeExact(obyte, acyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 37. It passes dfs to df once dfs has been changed.
     */
    private static void setFormatSymbols(Object obyte, Object obyte2){
        Linkage linkage = Linkage.cells.get(37);
        if(linkage == null){
            try{
                linkage = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(void.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(37,null, error);
            }
        }
        try{
            ((CallSite)linkage.get()).getTarget().invokeExact(obyte, obyte2);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 38. It takes a primitive boolean, so its type differs from the Object-based setters.
     */
    private static void setParseBigDecimal(Object obyte, boolean obyte2){
        Linkage linkage = Linkage.cells.get(38);
        if(linkage == null){
            try{
                linkage = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(void.class, Object.class, boolean.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(38,null, error);
            }
        }
        try{
            ((CallSite)linkage.get()).getTarget().invokeExact(obyte, obyte2);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 39, another (Object, boolean) void helper with its own slot.
     */
    private static void setGroupingUsed(Object obyte, boolean obyte2){
        Linkage linkage = Linkage.cells.get(39);
        if(linkage == null){
            try{
                linkage = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(void.class, Object.class, boolean.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(39,null, error);
            }
        }
        try{
            ((CallSite)linkage.get()).getTarget().invokeExact(obyte, obyte2);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 40. It receives 2 from c.
     */
    private static void setMinimumFractionDigits(Object obyte, int acyte){
        Linkage linkage = Linkage.cells.get(40);
        if(linkage == null){
            try{
                linkage = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(void.class, Object.class, int.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(40,null, error);
            }
        }
        try{
            ((CallSite)linkage.get()).getTarget().invokeExact(obyte, acyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 41. It also receives 2, so the minimum and maximum are equal.
     */
    private static void setMaximumFractionDigits(Object obyte, int acyte){
        Linkage linkage = Linkage.cells.get(41);
        if(linkage == null){
            try{
                linkage = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(void.class, Object.class, int.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(41,null, error);
            }
        }
        try{
            ((CallSite)linkage.get()).getTarget().invokeExact(obyte, acyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 42. It returns Number, and c casts the result to BigDecimal.
     */
    private static Number parse(Object obyte, Object obyte2){
        Linkage linkage = Linkage.cells.get(42);
        if(linkage == null){
            try{
                linkage = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(Number.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(42,null, error);
            }
        }
        try{
            return (Number)((CallSite)linkage.get()).getTarget().invokeExact(obyte, obyte2);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 43. It turns the builder holding the prefix and entry into the resource name.
     */
    private static String resourceFileName(Object obyte){
        Linkage linkage = Linkage.cells.get(43);
        if(linkage == null){
            try{
                linkage = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(String.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(43,null, error);
            }
        }
        try{
            return (String)((CallSite)linkage.get()).getTarget().invokeExact(obyte);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 44. It appends the entry after the prefix.
     */
    private static StringBuilder appendName(Object obyte, Object obyte2){
        Linkage linkage = Linkage.cells.get(44);
        if(linkage == null){
            try{
                linkage = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(StringBuilder.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(44,null, error);
            }
        }
        try{
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(obyte, obyte2);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 45. It appends resourcePrefix to the new builder.
     */
    private static StringBuilder appendPrefix(Object obyte, Object obyte2){
        Linkage linkage = Linkage.cells.get(45);
        if(linkage == null){
            try{
                linkage = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(StringBuilder.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(45,null, error);
            }
        }
        try{
            return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(obyte, obyte2);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    /**
     * Slot 46, the highest index, which is why cells is sized 47. Its result is what b wraps.
     */
    private static InputStream openResource(Object obyte, Object obyte2){
        Linkage linkage = Linkage.cells.get(46);
        if(linkage == null){
            try{
                linkage = Linkage.keep(46, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", MethodType.methodType(InputStream.class, Object.class, Object.class), ""), null);
            }catch(LinkageError error){
                linkage = Linkage.keep(46,null, error);
            }
        }
        try{
            return (InputStream)((CallSite)linkage.get()).getTarget().invokeExact(obyte, obyte2);
        }catch(Throwable invoker){
            throw Linkage.pass(invoker);
        }
    }

    // Bootstrap for the call sites above: the site name yields the key, the encoded site data
    // decodes to the invoke kind, owner class, method name and descriptor.
    private static Object MB(Object lookup, Object keyText, Object callerType, Object encoded){
        // Any Exception here, including a key shorter than 8 characters, layout indexes outside
        // the data, an unknown class or method, or a type that asType cannot adapt, becomes a
        // BootstrapMethodError with no cause attached.
        try{
            // A char[] key is used as given. A String key is copied with toCharArray.
            char[] key = keyText instanceof char[] ? (char[]) keyText : ((String) keyText).toCharArray();

            int[] magicKey = new int[4];
            // The first 8 key characters become four 32-bit words, with the odd-index character in
            // the high half. Characters 1 and 2 give 2 << 16 | 1 = 131073. Characters after index
            // 7 are never read.
            magicKey[0] = key[1] << 16 | key[0];
            magicKey[1] = key[3] << 16 | key[2];
            magicKey[2] = key[5] << 16 | key[4];
            magicKey[3] = key[7] << 16 | key[6];

            // A char[] passed as encoded is decoded in place, so the caller's array is
            // overwritten. A String is copied first.
            char[] data = encoded instanceof char[] ? (char[]) encoded : ((String) encoded).toCharArray();

            // The four state words start at zero and are never reset. Each block's values
            // therefore depend on every earlier block, and the data must be decoded from its first
            // character.
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            for(int i = 0; i < data.length; i++){
                // New state values are produced before every 8th character (indexes 0, 8, 16 and
                // so on) by 48 mixing rounds. int additions wrap on overflow and >> keeps the
                // sign, and the output depends on both.
                if(i % 8 == 0){
                    for(int round = 0; round <= 47; round++){
                        // Each round adds the key word for round % 4 plus the round number, so
                        // every key word is used 12 times per block.
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (magicKey[round % 4] + round);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (magicKey[round % 4] + round);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (magicKey[round % 4] + round);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (magicKey[round % 4] + round);
                    }
                }
                // Positions 0 and 4 use the high 16 bits of state0, and 1 and 5 the low 16 bits of
                // state1, because the char cast drops the rest. Positions 2 and 6 use the high
                // bits of state2, and 3 and 7 the low bits of state3. Positions 4 to 7 reuse the
                // values of 0 to 3.
                switch(i % 8){
                    case (0):
                        data[i] = (char) ((state0 >> 16) ^ data[i]);
                        break;
                    case (1):
                        data[i] = (char) ((state1) ^ data[i]);
                        break;
                    case (2):
                        data[i] = (char) ((state2 >> 16) ^ data[i]);
                        break;
                    case (3):
                        data[i] = (char) ((state3) ^ data[i]);
                        break;
                    case (4):
                        data[i] = (char) ((state0 >> 16) ^ data[i]);
                        break;
                    case (5):
                        data[i] = (char) ((state1) ^ data[i]);
                        break;
                    case (6):
                        data[i] = (char) ((state2 >> 16) ^ data[i]);
                        break;
                    case (7):
                        data[i] = (char) ((state3) ^ data[i]);
                        break;
                    default:
                        break;
                }
            }

            // decoded layout: kind, class name length, class name, method name length, method name, descriptor
            Class<?> owner = Class.forName(new String(data, 2, data[1]));
            // With a class name length of 5, the name fills indexes 2 to 6, the method name length
            // sits at index 7 and the method name starts at index 8. With a method length of 3,
            // the descriptor starts at 5 + 3 + 3 = 11 and runs to the end.
            String methodName = new String(data, data[1] + 3, data[data[1] + 2]);
            int descriptorStart = data[1] + data[data[1] + 2] + 3;
            // The descriptor is resolved with this class's loader. Class.forName above also uses
            // the loader of the calling class.
            MethodType methodType = MethodType.fromMethodDescriptorString(
                    new String(data, descriptorStart, data.length - descriptorStart), s.class.getClassLoader());

            MethodHandle methodhandle;
            // Only the static kind is told apart; every other kind value is looked up as a virtual
            // method, whose handle takes the receiver as an extra first parameter.
            switch(data[0]){
                // 184 = invokestatic, anything else is treated as virtual
                case (184):
                    methodhandle = ((MethodHandles.Lookup) lookup).findStatic(owner, methodName, methodType);
                    break;
                default:
                    methodhandle = ((MethodHandles.Lookup) lookup).findVirtual(owner, methodName, methodType);
                    break;
            }
            // asType adapts the handle to the type the helper asked for, boxing or casting as
            // needed, so site's equality check on the target type passes.
            methodhandle = methodhandle.asType((MethodType) callerType);

            // A ConstantCallSite never changes its target, so each slot stays bound to one method
            // while the class is loaded.
            return new ConstantCallSite(methodhandle);
        }catch(Exception invoker){
            throw new BootstrapMethodError();
        }
    }
}
