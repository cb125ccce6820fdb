/*
 * Validates XML against a schema read from a resource at activePath, either as a DOM Document
 * through a(Document) and b(Document) or as an InputStream through a(InputStream). Validation
 * failures become IllegalArgumentException and setup failures become RuntimeException. An instance
 * holds an active and a pending schema base and path: a() promotes the pending pair, and while
 * sameBase reports the two bases as different, a(Document) also requires exactly one version
 * element whose text matches a bundle value. The static b() and c() walk the names array and load
 * each named resource under prefix into a map keyed by name, as lines or as one element's text.
 * Many library calls go through private static helpers that each lazily bind a CallSite in a
 * numbered Linkage cell, with Ql as the bootstrap; the first binding or error stored in a cell
 * serves every later call.
 */
package es.zensavia.transport;

import es.zensavia.transport.h.a;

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
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stax.StAXSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.SAXException;

public class n
{
    private static final Logger
    log=LoggerFactory
    .getLogger(n.class);
    public static long a_3=120L;
    
    // Active and pending schema locations
    private String activeBase=n$t.h("");
    /**
     * Field initializers run in textual order, so activeBase is already assigned when this path is
     * built from it. Moving this line above activeBase would build the path from null.
     */
    private String activePath=toText(appendText(appendRoot(new StringBuilder(),activeBase),n$t.h("")));
    private String pendingBase=n$t.h("");
    /**
     * Built from pendingBase the same way activePath is built from activeBase, so the declaration
     * order of the pair matters here too.
     */
    private String pendingPath=toPath(appendSuffix(appendPath(new StringBuilder(),pendingBase),n$t.h("")));
    /**
     * Shared by b() and c(), which put it ahead of each entry of names when building a resource
     * path.
     */
    private static String prefix=t$s.v("");
    /**
     * b() and c() both iterate over this array in order. A name listed twice loads twice, and the
     * later value replaces the earlier one in the returned map.
     */
    private static String[] names
    =new String[]{t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),
    t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),
    t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),
    t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),
    t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),
    t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),
    t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),
    t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),
    t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),
    t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),
    t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),
    t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),t$s.v(""),
    t$s.v(""),t$s.v(""),};
    // Validates against the active schema and, while another schema is pending,
    // checks the document's version element
    public
    final
    void a(Document doc)throws IllegalArgumentException,IOException
    {
    // The try-with-resources closes the schema stream even when validate throws. A new n$a
    // receives this instance and serves as the LSResourceResolver while the schema is compiled.
    try(InputStream stream=a(a.class,activePath)){
    validate(stream,doc,new n$a(this,(byte)0));}
    // When sameBase returns true for the active and pending bases, the method ends after schema
    // validation and the version check below never runs.
    if(sameBase(activeBase,pendingBase))return;
    es.zensavia.transport.b.a bundle=es.zensavia.transport.b.a.b();
    String requiredVersion=bundle.getString(n$t.h(""));
    // This is a namespace-aware lookup, so it matches elements only on both namespace URI and
    // local name. A DOM built without namespace support yields no matches, and the count check
    // then rejects the document.
    NodeList nl=doc.getElementsByTagNameNS(n$t.h("")
    ,n$t.h(""));
    int size=nl.getLength();
    // Both zero matches and more than one match are rejected. The count goes into the exception
    // message through appendCount; for example, two version elements give size 2, and 2 is
    // appended.
    if(size!=1)
    throw new IllegalArgumentException(toMessage(appendCount(
    new StringBuilder(n$t.h("")),size)));
    Node e=nl.item(0);
    String ver=e.getTextContent();
    // A null text content is rejected before matchesVersion is called, so that helper is only ever
    // given a non-null version string.
    if(ver==null||!matchesVersion(ver,requiredVersion))
    throw new IllegalArgumentException(toErrorMessage(appendMessage(appendMessageTail(
    appendMessageMiddle(appendMessageHead(new StringBuilder(n$t.h("")),ver),
    n$t.h("")),requiredVersion),n$t.h(""))));
    }
    /**
     * Runs only the schema validation that a(Document) starts with. It never looks at the version
     * element, whatever the active and pending bases hold.
     */
    public
    final
    void b(Document doc)throws IllegalArgumentException,IOException{
    try(InputStream stream=a(a.class,activePath)){
    validate(stream,doc,new n$a(this,(byte)0));}}
    /**
     * Validates a streamed document through StAX, so the input is never built into a DOM. A
     * validation error becomes IllegalArgumentException, while failures compiling the schema,
     * creating the reader or reading become RuntimeException.
     */
    public
    final
    void a(InputStream source)throws IllegalArgumentException,IOException
    {
    // Only the schema stream is owned and closed here; source is not closed, so the caller keeps
    // ownership of it.
    try(InputStream schema=a(a.class,activePath)){
    n$a receiver=new n$a(this,(byte)0);
    try{
    // The schema bytes first pass through sanitize, which cuts off anything before the first tag,
    // and are then decoded as UTF-8.
    try(InputStreamReader schemaReader=new InputStreamReader(sanitize(schema)
    ,StandardCharsets.UTF_8)){
    StreamSource ss=new StreamSource(schemaReader);
    SchemaFactory sf=newSchemaFactory(n$t.h(""));
    // The resolver must be attached before newSchema compiles the schema, because references
    // inside the schema are resolved while it compiles.
    setSchemaResolver(sf,receiver);
    // The schema is reopened and recompiled on every call; nothing is cached between validations.
    Validator v=newValidator(newSchema(sf,ss));
    XMLInputFactory f=newInputFactory();
    // Incoming documents must not pull in DTDs or external entities
    f.setProperty(XMLInputFactory.SUPPORT_DTD,Boolean.FALSE);
    f.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES,Boolean.FALSE);
    // The input is read straight from source without sanitize, so unlike the schema, leading text
    // before its first tag reaches the parser.
    XMLStreamReader r=createStreamReader(f,source);
    // The inner catch turns only validation SAXExceptions into IllegalArgumentException. Since
    // IllegalArgumentException is unchecked, the outer catch, which lists only checked types, lets
    // it pass, while an IOException from validateStaX reaches the outer catch.
    try{validateStaX(v,new StAXSource(r));
    log.debug(n$t.h(""));}
    catch(SAXException se){log.error(n$t.h(""));
    throw new IllegalArgumentException(se);}}}
    catch(SAXException|XMLStreamException|IOException e){
    // Reached for schema compilation errors, reader creation errors and I/O errors. Each is logged
    // and wrapped so the caller sees an unchecked exception.
    log.error(n$t.h(""));
    throw new RuntimeException(e);}}}
    /**
     * DOM counterpart of the schema setup in a(InputStream). The caller supplies the resolver, and
     * the same split between validation failures and setup failures applies.
     */
    private
    static
    void validate(InputStream xsd,Document xml,LSResourceResolver resolver)
    throws IllegalArgumentException{
    try{
    try(InputStreamReader reader=new InputStreamReader(sanitize(xsd)
    ,StandardCharsets.UTF_8)){
    StreamSource ss=new StreamSource(reader);
    // The Document is wrapped as it is, so validation walks the caller's tree without reparsing
    // it.
    DOMSource ds=new DOMSource(xml);
    SchemaFactory sf=newSchemaFactory2(n$t.h(""));
    setResourceResolver(sf,resolver);
    Validator v=newValidator2(newSchema2(sf,ss));
    // A SAXException raised by validateDom means the document broke the schema and is turned into
    // IllegalArgumentException. A SAXException raised earlier by newSchema2 goes to the outer
    // catch instead.
    try{validateDom(v,ds);
    log.debug(n$t.h(""));}
    catch(SAXException se){log.error(n$t.h(""));
    throw new IllegalArgumentException(se);}}}
    catch(SAXException|IOException e){
    // Setup or reading failures land here and are rethrown as RuntimeException with the original
    // as cause.
    log.error(n$t.h(""));
    throw new RuntimeException(e);}}
    // Copy input InputStream into ByteArrayInputStream without leading
    // non-XML stuff
    private
    static
    InputStream sanitize(InputStream xmlWithPreamble)throws IOException
    {
    // Look for first tag:
    String s=IOUtils.toString(xmlWithPreamble,StandardCharsets.UTF_8);
    // The char '<' is widened to int to fit the (Object,int) signature of the call site.
    int index=indexOfAt(s,'<');
    // Only a nonzero position makes substringFrom run, so text whose first character is already
    // the tag goes through as it is.
    if(index!=0)
    s=substringFrom(s,index);
    // The helper returns Object, so the cast to byte[] depends on the bound target; any other
    // result type throws ClassCastException here.
    byte[] bytes=(byte[])getBytes(s,StandardCharsets.UTF_8);
    // The whole input has already been read into memory, so the returned stream is independent of
    // the original, which the caller still closes.
    return new ByteArrayInputStream(bytes);
    }
    // Make the pending schema the active one
    public
    final
    void a()
    {
    // Base and path move together, so the path opened by later validations and the base compared
    // in a(Document) stay paired. The pending fields are not cleared and keep the same values as
    // the new active ones.
    activeBase=pendingBase;
    activePath=pendingPath;
    }
    // Reads every named resource as lines
    public
    static
    Map<String,List<String>>b()throws IOException
    {
    // A HashMap keeps no iteration order, so the result does not reflect the order of names.
    Map<String,List<String>>map=new HashMap<>();
    for(String name:names){
    // A fresh stream is opened for each name, under s.class, at a path built from prefix and the
    // name.
    InputStream stream=a(s.class
    ,resourceName(appendResource(appendResource2(new StringBuilder(),prefix),name)));
    // readLines decodes as UTF-8 and returns one entry per line with the line terminators removed.
    List<String>lines=IOUtils.readLines(stream,StandardCharsets.UTF_8);
    map.put(name,lines);}
    return map;
    }
    public
    static
    Map<String,String>c()throws IOException
    ,ParserConfigurationException,SAXException
    {
    // Each value is either one of three fixed strings or text read from the named resource.
    Map<String,String>map=new HashMap<>();
    for(String name:names){
    // A value of -1 means no special case matched, which sends the name to the default branch that
    // parses its resource.
    int which=-1;
    // The switch on hashCodeOf narrows each name to a candidate case, and the matching equals
    // helper then confirms it, because different strings can share a hash value.
    switch(hashCodeOf(name)){
    case 363227817:if(equalsA(name,n$t.h("")))which=1;break;
    case 426014053:if(equalsB(name,n$t.h("")))which=2;break;
    case 464124040:if(equalsC(name,n$t.h("")))which=0;break;
    default:break;}
    String value;
    switch(which){
    // Names matched above get a fixed value and their resources are never opened; every other name
    // is parsed.
    case 0:value=n$t.h("");break;case 1:value=n$t.h("");break;case 2:value=n$t.h("");break;default:
    // Both resources are declared in one try, so the sanitized stream closes first and the raw
    // resource stream after it, even when parsing fails.
    try(InputStream in=a(s.class,resourceName2(appendResource3(appendResource4(new StringBuilder(),prefix),name)));
    InputStream stream=sanitize(in)){
    // The parser configuration comes from util.k.a(); the sanitized stream means leading text
    // before the first tag does not reach it.
    Document doc=parseDocument(es.zensavia.transport.util.k.a(),stream);
    NodeList nl=doc.getElementsByTagNameNS(n$t.h("")
    ,n$t.h(""));
    // item(0) takes the first matching element in document order. With no match, item(0) returns
    // null and getTextContent throws a NullPointerException that escapes c().
    value=nl.item(0).getTextContent();}break;}
    map.put(name,value);}
    return map;
    }
    /**
     * The field is private, so this static accessor returns owner's activeBase to callers outside
     * this class.
     */
    static
    String access$000(n owner){
    return owner.activeBase;}
    /**
     * Opens a resource relative to cls through openResource and wraps the resulting stream in z.
     */
    static
    InputStream a(Class<?>cls,String path){
    try{
    // Any Throwable, checked ones included, is rethrown unchanged through rethrow, so this method
    // declares no exceptions.
    return new z(openResource(cls,path));}
    catch(Throwable thrown){throw rethrow(thrown);}}
    // Decodes the call site descriptor and binds the target method
    private
    static
    Object Ql(
    Object lookup,
    Object key,
    Object type,
    Object data
    )
    {
    // Bootstrap for every helper call site: lookup must be a MethodHandles.Lookup, type is the
    // MethodType the call site must have, and key and data are decoded into a class name, a method
    // name and a descriptor. The lookup passed in decides which members can be resolved.
    try{
    int state0=0,state1=0,state2=0,state3=0;
    // The first eight characters of key are packed two per int. For example, characters 0x41 and
    // 0x42 at positions 0 and 1 give k1[0] = 0x00420041.
    int[]k1=new int[4];
    char[]keyChars=key instanceof char[]?(char[])key:((String)key).toCharArray();
    k1[0]=((int)keyChars[1]<<16)|(int)keyChars[0];
    k1[1]=((int)keyChars[3]<<16)|(int)keyChars[2];
    k1[2]=((int)keyChars[5]<<16)|(int)keyChars[4];
    k1[3]=((int)keyChars[7]<<16)|(int)keyChars[6];
    // A char[] argument is decoded in place, so the caller's array is changed. A String is first
    // copied by toCharArray.
    char[]msg=data instanceof char[]?(char[])data:((String)data).toCharArray();
    int len=msg.length;
    for(int k=0;k<len;++k){
    // The state is refreshed at positions 0, 8, 16 and so on, and is never reset, so each block of
    // eight uses a keystream that depends on every earlier block.
    if(k%8==0){
    // Advance the key stream every eight characters
    for(int i=0;i<48;++i){
    // Each of the 48 rounds adds a shifted and xored copy of one state word, plus a key word and
    // the round index, into its partner; int overflow wraps. Worked from zero with k1[0]=1 at i=0:
    // state1 becomes 1, then state0 becomes 1+(64^0)+1 = 66.
    state1+=state0+((state0<<6)^(state0>>8))+(k1[i%4]+i);
    state0+=state1+((state1<<6)^(state1>>8))+(k1[i%4]+i);
    state3+=state2+((state2<<6)^(state2>>8))+(k1[i%4]+i);
    state2+=state3+((state3<<6)^(state3>>8))+(k1[i%4]+i);}}
    // The eight positions of a block use the four state words in the same order twice, so
    // positions k and k+4 get the same mask.
    switch(k%8){
    // The compound xor narrows to char, so only the low 16 bits of the shifted value apply: bits
    // 16 to 31 of state0 here, and the plain low 16 bits for state1 and state3.
    case 0:msg[k]^=(state0>>16);break;
    case 1:msg[k]^=state1;break;
    case 2:msg[k]^=(state2>>16);break;
    case 3:msg[k]^=state3;break;
    case 4:msg[k]^=(state0>>16);break;
    case 5:msg[k]^=state1;break;
    case 6:msg[k]^=(state2>>16);break;
    case 7:msg[k]^=state3;break;}}
    // Decoded layout: msg[1] holds the class name length and the name starts at index 2. For
    // example, with msg[1]=5 the class name is chars 2 to 6, msg[7] holds the method name length,
    // say 3, the name is chars 8 to 10, and the descriptor runs from index 11 to the end.
    Class<?>cls=Class.forName(new String(msg,2,msg[1]));
    MethodHandle method;
    // One marker value in msg[0] selects a static lookup; any other value resolves a virtual
    // method, whose handle takes the receiver as its first parameter.
    switch(msg[0]){
    case '¸':method=((MethodHandles.Lookup)lookup).findStatic(cls,new String(msg,msg[1]+3,msg[msg[1]+2]),
    MethodType.fromMethodDescriptorString(new String(msg,msg[1]+msg[msg[1]+2]+3,msg.length
    -(msg[1]+msg[msg[1]+2]+3)),n.class.getClassLoader()));
    break;default:
    method=((MethodHandles.Lookup)lookup).findVirtual(cls,new String(msg,msg[1]+3,msg[msg[1]+2]),
    MethodType.fromMethodDescriptorString(new String(msg,msg[1]+msg[msg[1]+2]+3,msg.length
    -(msg[1]+msg[msg[1]+2]+3)),n.class.getClassLoader()));
    break;}
    // asType adapts the resolved handle to the requested type, inserting casts to and from the
    // Object parameters; a type that cannot be converted throws and ends in the catch below.
    method=method.asType((MethodType)type);
    // A ConstantCallSite never changes target, which matches the one-time caching in the Linkage
    // cells.
    return new ConstantCallSite(method);}
    catch(Exception ex){
    // Any failure in decoding, class loading, lookup or adaptation becomes a BootstrapMethodError
    // that carries no cause.
    throw new BootstrapMethodError();}}
    /**
     * The unchecked cast to the inferred type T lets a checked Throwable leave without being
     * declared; the RuntimeException return type lets callers write throw rethrow(x).
     */
    private static<T extends Throwable>RuntimeException rethrow(Throwable thrown)throws T{throw(T)thrown;}
    private
    static
    String toText(final Object arg0)
    {
    // Pattern shared by every helper below: read the cell, bind on first use, then invoke the
    // target. A LinkageError during binding is stored in the cell, so later calls rethrow it
    // instead of binding again.
    Linkage ln=Linkage.cells.get(0);
    if(ln==null)try{
    // site receives the lookup, a name, the MethodType from sigToString and the data string, and
    // checks that the returned CallSite has that exact type.
    ln=Linkage.keep(0,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigToString(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(0,null,err);}
    // invokeExact needs the static argument and return types to match the call site type exactly;
    // that is why the arguments are typed Object and the result is cast to String right at the
    // call.
    try{return(String)((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodHandle bootstrapHandle()
    {
    // Cell 1 caches the handle of the bootstrap itself, which every other helper uses to bind its
    // own cell.
    Linkage ln=Linkage.cells.get(1);
    // The lookup asks for a static method of n with the four-Object signature from sigQuad, the
    // same shape that Ql has.
    if(ln==null)try{ln=Linkage.keep(1,MethodHandles.lookup().findStatic(n.class,
    "",sigQuad()),null);}
    catch(ReflectiveOperationException failure){ln=Linkage.keep(1,null,Linkage.failure(failure));}
    catch(LinkageError err){ln=Linkage.keep(1,null,err);}
    // A failed lookup was stored as a LinkageError, and get rethrows it on this and every later
    // call.
    return(MethodHandle)ln.get();}
    private
    static
    MethodType sigQuad()
    {
    // Four Object parameters and an Object result, matching Ql's lookup, key, type and data
    // parameters.
    Class<?>[]ptypes
    =new Class<?>[]{Object.class,Object.class,Object.class,Object.class};
    return MethodType.methodType(Object.class,ptypes);}
    private
    static
    MethodType sigToString()
    {
    // One Object in and a String out; shared by the helpers in cells 0, 4, 12, 15, 51 and 58.
    Class<?>[]ptypes
    =new Class<?>[]{Object.class};
    return MethodType.methodType(String.class,ptypes);}
    private
    static
    StringBuilder appendText(final Object arg0,final Object arg1)
    {
    // Cell 2, with an (Object,Object)StringBuilder type; activePath is built from its result at
    // construction.
    Linkage ln=Linkage.cells.get(2);
    if(ln==null)try{
    ln=Linkage.keep(2,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigAppend(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(2,null,err);}
    try{return(StringBuilder)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigAppend()
    {
    // Two Object parameters and a StringBuilder result; shared by the builder helpers.
    Class<?>[]ptypes
    =new Class<?>[]{Object.class,Object.class};
    return MethodType.methodType(StringBuilder.class,ptypes);}
    private
    static
    StringBuilder appendRoot(final Object arg0,final Object arg1)
    {
    // Cell 3; its result feeds appendText when activePath is built, so it runs first in that
    // chain.
    Linkage ln=Linkage.cells.get(3);
    if(ln==null)try{
    ln=Linkage.keep(3,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigAppend(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(3,null,err);}
    try{return(StringBuilder)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    String toPath(final Object arg0)
    {
    // Cell 4; produces pendingPath, the value a() later copies into activePath.
    Linkage ln=Linkage.cells.get(4);
    if(ln==null)try{
    ln=Linkage.keep(4,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigToString(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(4,null,err);}
    try{return(String)((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    StringBuilder appendSuffix(final Object arg0,final Object arg1)
    {
    // Cell 5; called with the result of appendPath in the pendingPath initializer.
    Linkage ln=Linkage.cells.get(5);
    if(ln==null)try{
    ln=Linkage.keep(5,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigAppend(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(5,null,err);}
    try{return(StringBuilder)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    StringBuilder appendPath(final Object arg0,final Object arg1)
    {
    // Cell 6; innermost call of the pendingPath chain, so it runs first and receives pendingBase.
    Linkage ln=Linkage.cells.get(6);
    if(ln==null)try{
    ln=Linkage.keep(6,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigAppend(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(6,null,err);}
    try{return(StringBuilder)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeStream(final Object arg0)
    {
    // Cell 7, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(7);
    if(ln==null)try{
    ln=Linkage.keep(7,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(7,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigVoid()
    {
    // One Object in and no result; shared by every single-argument void helper.
    Class<?>[]ptypes
    =new Class<?>[]{Object.class};
    return MethodType.methodType(void.class,ptypes);}
    private
    static
    void addSuppressed(final Object arg0,final Object arg1)
    {
    // Cell 8, a void call site taking two Objects.
    Linkage ln=Linkage.cells.get(8);
    if(ln==null)try{
    ln=Linkage.keep(8,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid2(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(8,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigVoid2()
    {
    // Two Object parameters and no result; also the type of setSchemaResolver, validateStaX,
    // setResourceResolver and validateDom.
    Class<?>[]ptypes
    =new Class<?>[]{Object.class,Object.class};
    return MethodType.methodType(void.class,ptypes);}
    private
    static
    void closeStreamDirect(final Object arg0)
    {
    // Cell 9; although it shares sigVoid, its separate cell gives it its own call site and target.
    Linkage ln=Linkage.cells.get(9);
    if(ln==null)try{
    ln=Linkage.keep(9,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(9,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeStreamFinal(final Object arg0)
    {
    // Cell 10, another separately cached void call site taking one Object.
    Linkage ln=Linkage.cells.get(10);
    if(ln==null)try{
    ln=Linkage.keep(10,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(10,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    boolean sameBase(final Object arg0,final Object arg1)
    {
    // Cell 11; its boolean result decides whether a(Document) ends before the version check.
    Linkage ln=Linkage.cells.get(11);
    if(ln==null)try{
    ln=Linkage.keep(11,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigBool(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(11,null,err);}
    try{return(boolean)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigBool()
    {
    // Two Object parameters and a boolean result; used by sameBase, matchesVersion and the three
    // equals helpers.
    Class<?>[]ptypes
    =new Class<?>[]{Object.class,Object.class};
    return MethodType.methodType(boolean.class,ptypes);}
    private
    static
    String toMessage(final Object arg0)
    {
    // Cell 12; turns the count builder into the text of the exception message thrown for a wrong
    // element count.
    Linkage ln=Linkage.cells.get(12);
    if(ln==null)try{
    ln=Linkage.keep(12,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigToString(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(12,null,err);}
    try{return(String)((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    StringBuilder appendCount(final Object arg0,final int arg1)
    {
    // Cell 13; the count stays a primitive int, so the call site type holds int and invokeExact
    // needs no boxing.
    Linkage ln=Linkage.cells.get(13);
    if(ln==null)try{
    ln=Linkage.keep(13,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigAppendInt(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(13,null,err);}
    try{return(StringBuilder)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigAppendInt()
    {
    // Object and int in, StringBuilder out; the int parameter must stay primitive for
    // appendCount's invokeExact to match.
    Class<?>[]ptypes
    =new Class<?>[]{Object.class,int.class};
    return MethodType.methodType(StringBuilder.class,ptypes);}
    private
    static
    boolean matchesVersion(final Object arg0,final Object arg1)
    {
    // Cell 14; gets the version text found in the document first and the required version from the
    // bundle second.
    Linkage ln=Linkage.cells.get(14);
    if(ln==null)try{
    ln=Linkage.keep(14,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigBool(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(14,null,err);}
    try{return(boolean)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    String toErrorMessage(final Object arg0)
    {
    // Cell 15; makes the final string of the version-mismatch exception.
    Linkage ln=Linkage.cells.get(15);
    if(ln==null)try{
    ln=Linkage.keep(15,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigToString(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(15,null,err);}
    try{return(String)((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    StringBuilder appendMessage(final Object arg0,final Object arg1)
    {
    // Cell 16; outermost builder call in the mismatch message, so it runs last.
    Linkage ln=Linkage.cells.get(16);
    if(ln==null)try{
    ln=Linkage.keep(16,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigAppend(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(16,null,err);}
    try{return(StringBuilder)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    StringBuilder appendMessageTail(final Object arg0,final Object arg1)
    {
    // Cell 17; receives the required version in the mismatch message chain.
    Linkage ln=Linkage.cells.get(17);
    if(ln==null)try{
    ln=Linkage.keep(17,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigAppend(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(17,null,err);}
    try{return(StringBuilder)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    StringBuilder appendMessageMiddle(final Object arg0,final Object arg1)
    {
    // Cell 18; appends a fixed piece between the found and the required version.
    Linkage ln=Linkage.cells.get(18);
    if(ln==null)try{
    ln=Linkage.keep(18,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigAppend(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(18,null,err);}
    try{return(StringBuilder)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    StringBuilder appendMessageHead(final Object arg0,final Object arg1)
    {
    // Cell 19; innermost in the mismatch message chain, so it runs first and receives the found
    // version, which may be null.
    Linkage ln=Linkage.cells.get(19);
    if(ln==null)try{
    ln=Linkage.keep(19,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigAppend(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(19,null,err);}
    try{return(StringBuilder)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeStream4(final Object arg0)
    {
    // Cell 20, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(20);
    if(ln==null)try{
    ln=Linkage.keep(20,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(20,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void addSuppressed2(final Object arg0,final Object arg1)
    {
    // Cell 21, a void call site taking two Objects.
    Linkage ln=Linkage.cells.get(21);
    if(ln==null)try{
    ln=Linkage.keep(21,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid2(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(21,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeStream3(final Object arg0)
    {
    // Cell 22, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(22);
    if(ln==null)try{
    ln=Linkage.keep(22,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(22,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeStream2(final Object arg0)
    {
    // Cell 23, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(23);
    if(ln==null)try{
    ln=Linkage.keep(23,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(23,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void setSchemaResolver(final Object arg0,final Object arg1)
    {
    // Cell 24; given the schema factory and the n$a receiver before newSchema runs in
    // a(InputStream).
    Linkage ln=Linkage.cells.get(24);
    if(ln==null)try{
    ln=Linkage.keep(24,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid2(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(24,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    SchemaFactory newSchemaFactory(final Object arg0)
    {
    // Cell 25; creates the factory for a(InputStream) from a fixed string argument.
    Linkage ln=Linkage.cells.get(25);
    if(ln==null)try{
    ln=Linkage.keep(25,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigSchemaFactory(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(25,null,err);}
    try{return(SchemaFactory)((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigSchemaFactory()
    {
    // One Object in and a SchemaFactory out; shared by cells 25 and 40.
    Class<?>[]ptypes
    =new Class<?>[]{Object.class};
    return MethodType.methodType(SchemaFactory.class,ptypes);}
    private
    static
    Validator newValidator(final Object arg0)
    {
    // Cell 26; builds the Validator that validateStaX uses.
    Linkage ln=Linkage.cells.get(26);
    if(ln==null)try{
    ln=Linkage.keep(26,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigValidator(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(26,null,err);}
    try{return(Validator)((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigValidator()
    {
    Class<?>[]ptypes
    =new Class<?>[]{Object.class};
    return MethodType.methodType(Validator.class,ptypes);}
    private
    static
    Schema newSchema(final Object arg0,final Object arg1)throws SAXException
    {
    // Cell 27; declares SAXException, and pass rethrows whatever the target throws, so a schema
    // compile error reaches a(InputStream)'s outer catch unchanged.
    Linkage ln=Linkage.cells.get(27);
    if(ln==null)try{
    ln=Linkage.keep(27,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigSchema(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(27,null,err);}
    try{return(Schema)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigSchema()
    {
    Class<?>[]ptypes
    =new Class<?>[]{Object.class,Object.class};
    return MethodType.methodType(Schema.class,ptypes);}
    private
    static
    XMLStreamReader createStreamReader(final Object arg0,final Object arg1)throws XMLStreamException
    {
    // Cell 28; its XMLStreamException reaches the outer catch of a(InputStream) and becomes
    // RuntimeException.
    Linkage ln=Linkage.cells.get(28);
    if(ln==null)try{
    ln=Linkage.keep(28,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigStreamReader(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(28,null,err);}
    try{return(XMLStreamReader)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigStreamReader()
    {
    Class<?>[]ptypes
    =new Class<?>[]{Object.class,Object.class};
    return MethodType.methodType(XMLStreamReader.class,ptypes);}
    private
    static
    XMLInputFactory newInputFactory()
    {
    // Cell 29; the target takes no arguments, so invokeExact is called with none and its type has
    // an empty parameter list.
    Linkage ln=Linkage.cells.get(29);
    if(ln==null)try{
    ln=Linkage.keep(29,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigFactory(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(29,null,err);}
    try{return(XMLInputFactory)((CallSite)ln.get()).getTarget().invokeExact();}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigFactory()
    {
    Class<?>[]ptypes
    =new Class<?>[]{};
    return MethodType.methodType(XMLInputFactory.class,ptypes);}
    private
    static
    void validateStaX(final Object arg0,final Object arg1)throws SAXException,IOException
    {
    // Cell 30; its SAXException is the one a(InputStream) maps to IllegalArgumentException.
    Linkage ln=Linkage.cells.get(30);
    if(ln==null)try{
    ln=Linkage.keep(30,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid2(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(30,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeReader(final Object arg0)
    {
    // Cell 31, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(31);
    if(ln==null)try{
    ln=Linkage.keep(31,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(31,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void addSuppressed3(final Object arg0,final Object arg1)
    {
    // Cell 32, a void call site taking two Objects.
    Linkage ln=Linkage.cells.get(32);
    if(ln==null)try{
    ln=Linkage.keep(32,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid2(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(32,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeReader2(final Object arg0)
    {
    // Cell 33, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(33);
    if(ln==null)try{
    ln=Linkage.keep(33,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(33,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeReader3(final Object arg0)
    {
    // Cell 34, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(34);
    if(ln==null)try{
    ln=Linkage.keep(34,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(34,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeStream5(final Object arg0)
    {
    // Cell 35, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(35);
    if(ln==null)try{
    ln=Linkage.keep(35,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(35,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void addSuppressed4(final Object arg0,final Object arg1)
    {
    // Cell 36, a void call site taking two Objects.
    Linkage ln=Linkage.cells.get(36);
    if(ln==null)try{
    ln=Linkage.keep(36,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid2(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(36,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeStream6(final Object arg0)
    {
    // Cell 37, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(37);
    if(ln==null)try{
    ln=Linkage.keep(37,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(37,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeStream7(final Object arg0)
    {
    // Cell 38, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(38);
    if(ln==null)try{
    ln=Linkage.keep(38,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(38,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void setResourceResolver(final Object arg0,final Object arg1)
    {
    // Cell 39; attaches the caller's resolver in validate before the schema is compiled.
    Linkage ln=Linkage.cells.get(39);
    if(ln==null)try{
    ln=Linkage.keep(39,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid2(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(39,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    SchemaFactory newSchemaFactory2(final Object arg0)
    {
    // Cell 40; same type as cell 25 but bound on its own, so validate and a(InputStream) never
    // share a target.
    Linkage ln=Linkage.cells.get(40);
    if(ln==null)try{
    ln=Linkage.keep(40,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigSchemaFactory(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(40,null,err);}
    try{return(SchemaFactory)((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    Validator newValidator2(final Object arg0)
    {
    // Cell 41; the Validator for the DOM path.
    Linkage ln=Linkage.cells.get(41);
    if(ln==null)try{
    ln=Linkage.keep(41,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigValidator(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(41,null,err);}
    try{return(Validator)((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    Schema newSchema2(final Object arg0,final Object arg1)throws SAXException
    {
    // Cell 42; a compile error thrown here reaches validate's outer catch rather than the
    // IllegalArgumentException branch.
    Linkage ln=Linkage.cells.get(42);
    if(ln==null)try{
    ln=Linkage.keep(42,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigSchema(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(42,null,err);}
    try{return(Schema)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void validateDom(final Object arg0,final Object arg1)throws SAXException,IOException
    {
    // Cell 43; a SAXException from here is what validate turns into IllegalArgumentException.
    Linkage ln=Linkage.cells.get(43);
    if(ln==null)try{
    ln=Linkage.keep(43,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid2(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(43,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeReader4(final Object arg0)
    {
    // Cell 44, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(44);
    if(ln==null)try{
    ln=Linkage.keep(44,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(44,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void addSuppressed5(final Object arg0,final Object arg1)
    {
    // Cell 45, a void call site taking two Objects.
    Linkage ln=Linkage.cells.get(45);
    if(ln==null)try{
    ln=Linkage.keep(45,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid2(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(45,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeReader5(final Object arg0)
    {
    // Cell 46, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(46);
    if(ln==null)try{
    ln=Linkage.keep(46,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(46,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeReader6(final Object arg0)
    {
    // Cell 47, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(47);
    if(ln==null)try{
    ln=Linkage.keep(47,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(47,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    int indexOfAt(final Object arg0,final int arg1)
    {
    // Cell 48; sanitize reads its int result as the position at which the text is cut.
    Linkage ln=Linkage.cells.get(48);
    if(ln==null)try{
    ln=Linkage.keep(48,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigIntWithInt(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(48,null,err);}
    try{return(int)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigIntWithInt()
    {
    // Object and int in, int out; used only by indexOfAt.
    Class<?>[]ptypes
    =new Class<?>[]{Object.class,int.class};
    return MethodType.methodType(int.class,ptypes);}
    private
    static
    String substringFrom(final Object arg0,final int arg1)
    {
    // Cell 49; takes the buffered text and the position found by indexOfAt.
    Linkage ln=Linkage.cells.get(49);
    if(ln==null)try{
    ln=Linkage.keep(49,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigStringWithInt(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(49,null,err);}
    try{return(String)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigStringWithInt()
    {
    Class<?>[]ptypes
    =new Class<?>[]{Object.class,int.class};
    return MethodType.methodType(String.class,ptypes);}
    private
    static
    Object getBytes(final Object arg0,final Object arg1)
    {
    // Cell 50; typed to return Object, which is why sanitize casts its result to byte[].
    Linkage ln=Linkage.cells.get(50);
    if(ln==null)try{
    ln=Linkage.keep(50,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigObject(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(50,null,err);}
    try{return(Object)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigObject()
    {
    // Two Objects in and Object out, the widest shape for a two-argument call site.
    Class<?>[]ptypes
    =new Class<?>[]{Object.class,Object.class};
    return MethodType.methodType(Object.class,ptypes);}
    private
    static
    String resourceName(final Object arg0)
    {
    // Cell 51; finishes the resource path built in b().
    Linkage ln=Linkage.cells.get(51);
    if(ln==null)try{
    ln=Linkage.keep(51,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigToString(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(51,null,err);}
    try{return(String)((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    StringBuilder appendResource(final Object arg0,final Object arg1)
    {
    // Cell 52; outer builder call in b(), given each name after the prefix.
    Linkage ln=Linkage.cells.get(52);
    if(ln==null)try{
    ln=Linkage.keep(52,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigAppend(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(52,null,err);}
    try{return(StringBuilder)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    StringBuilder appendResource2(final Object arg0,final Object arg1)
    {
    // Cell 53; inner builder call in b(), so it runs first and receives prefix.
    Linkage ln=Linkage.cells.get(53);
    if(ln==null)try{
    ln=Linkage.keep(53,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigAppend(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(53,null,err);}
    try{return(StringBuilder)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    int hashCodeOf(final Object arg0)
    {
    // Cell 54; its int result is what c() switches on.
    Linkage ln=Linkage.cells.get(54);
    if(ln==null)try{
    ln=Linkage.keep(54,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigIntOf(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(54,null,err);}
    try{return(int)((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigIntOf()
    {
    Class<?>[]ptypes
    =new Class<?>[]{Object.class};
    return MethodType.methodType(int.class,ptypes);}
    private
    static
    boolean equalsA(final Object arg0,final Object arg1)
    {
    // Cell 55; confirms the first hash case in c(), selecting which = 1.
    Linkage ln=Linkage.cells.get(55);
    if(ln==null)try{
    ln=Linkage.keep(55,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigBool(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(55,null,err);}
    try{return(boolean)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    boolean equalsB(final Object arg0,final Object arg1)
    {
    // Cell 56; confirms the second hash case, selecting which = 2.
    Linkage ln=Linkage.cells.get(56);
    if(ln==null)try{
    ln=Linkage.keep(56,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigBool(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(56,null,err);}
    try{return(boolean)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    boolean equalsC(final Object arg0,final Object arg1)
    {
    // Cell 57; confirms the third hash case, selecting which = 0.
    Linkage ln=Linkage.cells.get(57);
    if(ln==null)try{
    ln=Linkage.keep(57,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigBool(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(57,null,err);}
    try{return(boolean)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    String resourceName2(final Object arg0)
    {
    // Cell 58; finishes the resource path for names that c() parses.
    Linkage ln=Linkage.cells.get(58);
    if(ln==null)try{
    ln=Linkage.keep(58,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigToString(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(58,null,err);}
    try{return(String)((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    StringBuilder appendResource3(final Object arg0,final Object arg1)
    {
    // Cell 59; outer builder call for c()'s resource path, given the name.
    Linkage ln=Linkage.cells.get(59);
    if(ln==null)try{
    ln=Linkage.keep(59,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigAppend(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(59,null,err);}
    try{return(StringBuilder)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    StringBuilder appendResource4(final Object arg0,final Object arg1)
    {
    // Cell 60; inner builder call for c()'s resource path, so it receives prefix first.
    Linkage ln=Linkage.cells.get(60);
    if(ln==null)try{
    ln=Linkage.keep(60,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigAppend(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(60,null,err);}
    try{return(StringBuilder)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    Document parseDocument(final Object arg0,final Object arg1)
    {
    // Cell 61; receives the parser from util.k.a() and the sanitized stream, and its result is
    // searched by c().
    Linkage ln=Linkage.cells.get(61);
    if(ln==null)try{
    ln=Linkage.keep(61,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigDocument(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(61,null,err);}
    try{return(Document)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigDocument()
    {
    Class<?>[]ptypes
    =new Class<?>[]{Object.class,Object.class};
    return MethodType.methodType(Document.class,ptypes);}
    private
    static
    void closeStream10(final Object arg0)
    {
    // Cell 62, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(62);
    if(ln==null)try{
    ln=Linkage.keep(62,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(62,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void addSuppressed6(final Object arg0,final Object arg1)
    {
    // Cell 63, a void call site taking two Objects.
    Linkage ln=Linkage.cells.get(63);
    if(ln==null)try{
    ln=Linkage.keep(63,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid2(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(63,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeStream11(final Object arg0)
    {
    // Cell 64, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(64);
    if(ln==null)try{
    ln=Linkage.keep(64,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(64,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeStream12(final Object arg0)
    {
    // Cell 65, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(65);
    if(ln==null)try{
    ln=Linkage.keep(65,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(65,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeStream13(final Object arg0)
    {
    // Cell 66, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(66);
    if(ln==null)try{
    ln=Linkage.keep(66,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(66,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void addSuppressed7(final Object arg0,final Object arg1)
    {
    // Cell 67, a void call site taking two Objects.
    Linkage ln=Linkage.cells.get(67);
    if(ln==null)try{
    ln=Linkage.keep(67,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid2(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(67,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeStream14(final Object arg0)
    {
    // Cell 68, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(68);
    if(ln==null)try{
    ln=Linkage.keep(68,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(68,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    void closeStream15(final Object arg0)
    {
    // Cell 69, a void call site taking one Object.
    Linkage ln=Linkage.cells.get(69);
    if(ln==null)try{
    ln=Linkage.keep(69,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigVoid(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(69,null,err);}
    try{((CallSite)ln.get()).getTarget().invokeExact(arg0);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    InputStream openResource(final Object arg0,final Object arg1)
    {
    // Cell 70, the highest index in use; it opens the stream that a(Class,String) wraps.
    Linkage ln=Linkage.cells.get(70);
    if(ln==null)try{
    ln=Linkage.keep(70,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),
    "",sigStream(),""),null);}
    catch(LinkageError err){ln=Linkage.keep(70,null,err);}
    try{return(InputStream)((CallSite)ln.get()).getTarget().invokeExact(arg0,arg1);}
    catch(Throwable thrown){throw Linkage.pass(thrown);}}
    private
    static
    MethodType sigStream()
    {
    Class<?>[]ptypes
    =new Class<?>[]{Object.class,Object.class};
    return MethodType.methodType(InputStream.class,ptypes);}
    // Lazily bound call sites, one cell per helper
    private static final class Linkage
    {
    /**
     * 71 slots cover indices 0 to 70. A helper given an index outside that range would throw
     * IndexOutOfBoundsException from get.
     */
    final static
    AtomicReferenceArray<Linkage>
    cells=new AtomicReferenceArray<>(71);
    /**
     * Each cell holds either a bound value or the LinkageError that binding raised, never both
     * from the helpers shown.
     */
    final Object value;final LinkageError error;
    Linkage(Object v,LinkageError r){value=v;error=r;}
    /**
     * compareAndSet only fills an empty slot, so when two threads bind at once the first stored
     * Linkage wins and both return it, even if the loser bound successfully.
     */
    static Linkage keep(int slot,Object v,LinkageError r)
    {cells.compareAndSet(slot,null,new Linkage(v,r));return cells.get(slot);}
    /**
     * A stored error is rethrown on every access, so a failed binding is never retried for the
     * life of the class.
     */
    Object get(){if(error!=null)throw error;return value;}
    static
    Object site(MethodHandle bsm,Object...args)
    {
    // args arrive in bootstrap order: lookup, name, type, data.
    try{Object o=bsm.invokeWithArguments(args);
    if(!(o instanceof CallSite))throw new ClassCastException();
    // The bound target must have exactly the requested type in args[2], since helpers call it with
    // invokeExact.
    if(!((CallSite)o).getTarget().type().equals(args[2]))throw new WrongMethodTypeException();
    return o;}
    catch(Error e){throw e;}
    catch(Throwable th){throw new BootstrapMethodError(th);}
    }
    static
    Object constant(MethodHandle bsm,Object...args)
    {
    // The bootstrap must take at least two parameters, with a Lookup first. Its result is then
    // passed through an identity handle of the class in args[2], so a value of the wrong class
    // fails with a cast error.
    try{if(bsm.type().parameterCount()<2||bsm.type().parameterType(0)!=MethodHandles.Lookup.class)throw new BootstrapMethodError();
    return MethodHandles.identity((Class<?>)args[2]).invoke(bsm.invokeWithArguments(args));}
    catch(Error e){throw e;}
    catch(Throwable th){throw new BootstrapMethodError(th);}
    }
    /**
     * A LinkageError found as the cause is returned as it is; otherwise the exception type picks
     * the error: IllegalAccessError, NoSuchMethodError, NoSuchFieldError, or
     * IncompatibleClassChangeError by default.
     */
    static LinkageError failure(ReflectiveOperationException e)
    {if(e.getCause() instanceof LinkageError)return(LinkageError)e.getCause();
    LinkageError made=new IncompatibleClassChangeError(e.getMessage());
    if(e instanceof IllegalAccessException)made=new IllegalAccessError(e.getMessage());
    if(e instanceof NoSuchMethodException)made=new NoSuchMethodError(e.getMessage());
    if(e instanceof NoSuchFieldException)made=new NoSuchFieldError(e.getMessage());
    // The cause chain keeps the underlying cause when there is one, or the reflective exception
    // itself.
    made.initCause(e.getCause()==null?e:e.getCause());
    return made;}
    /**
     * Rethrows any Throwable without a declaration through the unchecked cast to T, so checked
     * exceptions from a target reach the caller unwrapped.
     */
    static
    <T extends Throwable>RuntimeException pass(Throwable x)throws T{throw(T)x;}
    }
}
