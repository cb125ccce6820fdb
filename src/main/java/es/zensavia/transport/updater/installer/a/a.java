/*
 * Sends every outside call through lazily linked call sites, and chains them to run the
 * constructor, the two a instance methods and a lookup of one attribute value in a certificate's
 * subject name. Each private static wrapper owns one slot of Linkage.cells. On first use it takes
 * the bootstrap handle from slot 1, has tf turn an encoded string into a resolved method handle,
 * and caches either the resulting CallSite or the LinkageError it raised, so later calls reuse the
 * slot without linking again. tf derives a keystream from an eight-char key, unmasks the data into
 * a class name, member name and method descriptor, and resolves a static or virtual handle adapted
 * to the site's type. What the instance methods and the certificate lookup achieve therefore
 * depends on the targets stored in the slots.
 */
package es.zensavia.transport.updater.installer.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.swing.JLabel;

public final class a extends m {
  public a(c context) {
    super(context);
    // g is not declared in this class and is reached through the superclass chain; its JLabel and
    // the text from k$h.V go, in that order, to the two-argument site in slot 0.
    JLabel jLabel = g();
    addLabel(jLabel, k$h.V(""));
  }
  
  @Override
  public final void a() {
    // The slot 2 and slot 3 sites run on the inherited field a before the slot 4 site is asked for
    // a boolean, so the branch below sees whatever they did.
    reset(this.a);
    refresh(this.a);
    // True sends the field to the slot 5 site; false builds a fresh app.g and hands it to the slot
    // 6 site instead, so exactly one of those two sites runs per call.
    if (isReady(this.a)) {
      clear(this.a);
    } else {
      es.zensavia.transport.updater.installer.app.g next = new es.zensavia.transport.updater.installer.app.g();
      show(next);
    } 
  }
  
  @Override
  protected final void a(char[] password) {
    // The new b receives this instance and the password array, and the slot 7 site receives the b.
    bind(new b(this, password));
  }
  
  // Returns the value of the given attribute type from the certificate's subject name.
  public static String a(X509Certificate certificate, String attribute) {
    // The slot 8 site yields the Principal, and its getName text is parsed as an LDAP
    // distinguished name; text that LdapName rejects ends up in the catch below.
    Principal principal = getSubject(certificate);
    String name = principal.getName();
    try {
      LdapName ldapName = new LdapName(name);
      // The list from the slot 9 site is scanned in its own order, and the first Rdn whose slot 14
      // result the slot 13 site accepts against attribute wins, so repeated entries of one type
      // resolve to the earliest.
      Iterator iterator = getRdns(ldapName).iterator();
      Rdn rdn;
      do {
        // hasNext is checked before each next, so an empty list, or one with no accepted entry,
        // ends in IllegalStateException rather than NoSuchElementException.
        if (!iterator.hasNext())
          throw new IllegalStateException(toText(appendSuffix(appendValue(new StringBuilder(e$m.f("")), attribute), e$m.f("")))); 
      } while (!matches(attribute, typeOf(rdn = (Rdn)iterator.next())));
      // The slot 15 result is cast to String, so a value of another type raises ClassCastException
      // here instead of being returned.
      return (String)getValue(rdn);
    } catch (InvalidNameException invalidNameException) {
      // Both failure messages are built by chaining sites on a StringBuilder around attribute;
      // this one also keeps the parse exception as its cause.
      throw new IllegalStateException(toText2(appendSeparator(appendName(new StringBuilder(e$m.f("")), attribute), e$m.f(""))), invalidNameException);
    } 
  }
  
  // Bootstrap for the call sites below: decodes owner class, member name and descriptor from the encoded data.
  private static Object tf(Object lookup, Object key, Object type, Object data) {
    // attempted is set true at the top of the body, so the loop runs once: a caught failure
    // reaches continue, the condition then fails, and the method throws BootstrapMethodError
    // instead of retrying.
    boolean attempted = false;
    while (!attempted) {
      MethodHandle target;
      try {
        attempted = true;
        int mix0 = 0;
        int mix1 = 0;
        int mix2 = 0;
        int mix3 = 0;
        int[] keyWords = new int[4];
        char[] keyChars;
        // key and data may arrive as char[] or String; a failed cast falls back to toCharArray,
        // and any other type fails that second cast and ends in BootstrapMethodError.
        try {
          keyChars = (char[])key;
        } catch (Exception notChars) {
          keyChars = ((String)key).toCharArray();
        } 
        // Each pair of key chars forms one int with the odd-index char in the high half: 0x41 at
        // index 0 and 0x42 at index 1 give 0x00420041. The key needs at least eight chars, or the
        // index fails and linking fails.
        keyWords[0] = keyChars[1] << 16 | keyChars[0];
        keyWords[1] = keyChars[3] << 16 | keyChars[2];
        keyWords[2] = keyChars[5] << 16 | keyChars[4];
        keyWords[3] = keyChars[7] << 16 | keyChars[6];
        char[] descriptor;
        try {
          descriptor = (char[])data;
        } catch (Exception notChars) {
          descriptor = ((String)data).toCharArray();
        } 
        // Unmasking happens in place over descriptor, one char per index.
        int length = descriptor.length;
        for (int i = 0; i < length; i++) {
          // At the start of every block of eight chars the four mixers take 48 more rounds, each
          // adding a shifted and xored copy of its partner plus a key word and the round number.
          // Additions wrap silently in int arithmetic, and the state carries over between blocks.
          if (i % 8 == 0)
            for (int j = 0; j <= 47; j++) {
              mix1 += mix0 + (mix0 << 6 ^ mix0 >> 8) + (keyWords[j % 4] + j);
              mix0 += mix1 + (mix1 << 6 ^ mix1 >> 8) + (keyWords[j % 4] + j);
              mix3 += mix2 + (mix2 << 6 ^ mix2 >> 8) + (keyWords[j % 4] + j);
              mix2 += mix3 + (mix3 << 6 ^ mix3 >> 8) + (keyWords[j % 4] + j);
            }  
          // Even positions xor with the high 16 bits of mix0 or mix2 and odd positions with mix1
          // or mix3, the char cast keeping the low 16 bits. Positions 0 and 4 of a block therefore
          // share a mask, as do 1 and 5, 2 and 6, and 3 and 7.
          switch (i % 8) {
            case 0:
              descriptor[i] = (char)(mix0 >> 16 ^ descriptor[i]);
              break;
            case 1:
              descriptor[i] = (char)(mix1 ^ descriptor[i]);
              break;
            case 2:
              descriptor[i] = (char)(mix2 >> 16 ^ descriptor[i]);
              break;
            case 3:
              descriptor[i] = (char)(mix3 ^ descriptor[i]);
              break;
            case 4:
              descriptor[i] = (char)(mix0 >> 16 ^ descriptor[i]);
              break;
            case 5:
              descriptor[i] = (char)(mix1 ^ descriptor[i]);
              break;
            case 6:
              descriptor[i] = (char)(mix2 >> 16 ^ descriptor[i]);
              break;
            case 7:
              descriptor[i] = (char)(mix3 ^ descriptor[i]);
              break;
            default:
              break;
          } 
        } 
        // The unmasked chars hold a kind tag, the class-name length n, the class name, the
        // member-name length m, the member name and the method descriptor. With n = 16 and m = 3
        // the class name spans indices 2 to 17, m sits at 18, the name spans 19 to 21 and the
        // descriptor starts at 22.
        Class<?> clazz = Class.forName(new String(descriptor, 2, descriptor[1]));
        MethodHandle resolved;
        switch (descriptor[0]) {
          // invokestatic opcode marks a static target
          case '\u00b8':
            // The descriptor text is parsed with this class's loader, so every type it names must
            // be visible from here, while the lookup passed in decides access to the member.
            resolved = ((MethodHandles.Lookup)lookup).findStatic(clazz, new String(descriptor, descriptor[1] + 3, descriptor[descriptor[1] + 2]), 
                MethodType.fromMethodDescriptorString(new String(descriptor, descriptor[1] + descriptor[descriptor[1] + 2] + 3, descriptor.length - (descriptor[1] + descriptor[descriptor[1] + 2] + 3)), a.class
                  .getClassLoader()));
            break;
          // Any tag other than the static one resolves a virtual method, so the site's first
          // argument becomes the receiver.
          default:
            resolved = ((MethodHandles.Lookup)lookup).findVirtual(clazz, new String(descriptor, descriptor[1] + 3, descriptor[descriptor[1] + 2]), 
                MethodType.fromMethodDescriptorString(new String(descriptor, descriptor[1] + descriptor[descriptor[1] + 2] + 3, descriptor.length - (descriptor[1] + descriptor[descriptor[1] + 2] + 3)), a.class
                  .getClassLoader()));
            break;
        } 
        // asType adapts the resolved handle to the site's type; an incompatible pair throws, and
        // the catch turns that into BootstrapMethodError.
        target = resolved.asType((MethodType)type);
      } catch (Exception failure) {
        continue;
      } 
      // ConstantCallSite fixes the target, so a slot never relinks once Linkage has stored it.
      return new ConstantCallSite(target);
    } 
    // Reached only after the single attempt has failed.
    throw new BootstrapMethodError();
  }
  
  private static void addLabel(Object label, Object text) {
    // Slot 0 holds this site. The check-then-keep pattern may link twice when threads race, but
    // keep stores only the first result and every caller then uses that one.
    Linkage linkage = Linkage.cells.get(0);
    if (linkage == null) {
      try {
        // Arguments reach tf as lookup, member name, site type and encoded data; Linkage.site then
        // compares the target's type against the third entry, the site type.
        linkage = Linkage.keep(0, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType1(), ""), null);
      } catch (LinkageError linkageError) {
        // A LinkageError is cached too, so every later call rethrows the same error from get
        // instead of linking again.
        linkage = Linkage.keep(0, null, linkageError);
      } 
    } 
    try {
      ((CallSite)linkage
        .get()).getTarget().invokeExact(label, text);
    } catch (Throwable throwable) {
      // Any throwable from the target, checked ones included, leaves unwrapped through pass.
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  private static MethodHandle bootstrapHandle() {
    // Slot 1 caches the handle that every other slot passes to Linkage.site; it is found as a
    // static method of this class with bootstrapType.
    Linkage linkage = Linkage.cells.get(1);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(1, MethodHandles.lookup()
            .findStatic(a.class, "", bootstrapType()), null);
      } catch (ReflectiveOperationException reflectiveOperationException) {
        // Reflective failures are mapped by failure to the matching LinkageError so the slot can
        // store them like any other linkage error.
        linkage = Linkage.keep(1, null, 
            Linkage.failure(reflectiveOperationException));
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(1, null, linkageError);
      } 
    } 
    return (MethodHandle)linkage.get();
  }
  
  private static MethodType bootstrapType() {
    // Four Object parameters and an Object return match tf's declared signature, as findStatic
    // requires the type to match exactly.
    Class[] arrayOfClass = new Class[4];
    arrayOfClass[0] = Object.class;
    arrayOfClass[1] = Object.class;
    arrayOfClass[2] = Object.class;
    arrayOfClass[3] = Object.class;
    return MethodType.methodType(Object.class, arrayOfClass);
  }
  
  private static MethodType siteType1() {
    Class[] arrayOfClass = new Class[2];
    arrayOfClass[0] = Object.class;
    arrayOfClass[1] = Object.class;
    return MethodType.methodType(void.class, arrayOfClass);
  }
  
  private static void reset(Object paramObject) {
    Linkage linkage = Linkage.cells.get(2);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(2, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType2(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(2, null, linkageError);
      } 
    } 
    try {
      ((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  /**
   * Shape for one-Object, void sites; slots 2, 3, 5, 6 and 7 all use it.
   */
  private static MethodType siteType2() {
    Class[] arrayOfClass = new Class[1];
    arrayOfClass[0] = Object.class;
    return MethodType.methodType(void.class, arrayOfClass);
  }
  
  private static void refresh(Object paramObject) {
    Linkage linkage = Linkage.cells.get(3);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(3, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType2(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(3, null, linkageError);
      } 
    } 
    try {
      ((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  private static boolean isReady(Object paramObject) {
    Linkage linkage = Linkage.cells.get(4);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(4, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType3(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(4, null, linkageError);
      } 
    } 
    try {
      // The boolean cast is part of invokeExact's symbolic type; without it the call would not
      // match siteType3 and would throw WrongMethodTypeException.
      return (boolean)((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  private static MethodType siteType3() {
    Class[] arrayOfClass = new Class[1];
    arrayOfClass[0] = Object.class;
    return MethodType.methodType(boolean.class, arrayOfClass);
  }
  
  private static void clear(Object paramObject) {
    Linkage linkage = Linkage.cells.get(5);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(5, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType2(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(5, null, linkageError);
      } 
    } 
    try {
      ((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  private static void show(Object paramObject) {
    Linkage linkage = Linkage.cells.get(6);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(6, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType2(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(6, null, linkageError);
      } 
    } 
    try {
      ((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  private static void bind(Object paramObject) {
    Linkage linkage = Linkage.cells.get(7);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(7, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType2(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(7, null, linkageError);
      } 
    } 
    try {
      ((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  private static Principal getSubject(Object paramObject) {
    Linkage linkage = Linkage.cells.get(8);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(8, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType4(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(8, null, linkageError);
      } 
    } 
    try {
      // The Principal cast matches the return type of siteType4, which invokeExact requires.
      return (Principal)((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  private static MethodType siteType4() {
    Class[] arrayOfClass = new Class[1];
    arrayOfClass[0] = Object.class;
    return MethodType.methodType(Principal.class, arrayOfClass);
  }
  
  private static List getRdns(Object paramObject) {
    Linkage linkage = Linkage.cells.get(9);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(9, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType5(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(9, null, linkageError);
      } 
    } 
    try {
      return (List)((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  private static MethodType siteType5() {
    Class[] arrayOfClass = new Class[1];
    arrayOfClass[0] = Object.class;
    return MethodType.methodType(List.class, arrayOfClass);
  }
  
  private static String toText(Object paramObject) {
    Linkage linkage = Linkage.cells.get(10);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(10, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType6(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(10, null, linkageError);
      } 
    } 
    try {
      return (String)((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  /**
   * String-returning one-argument shape shared by slots 10, 14 and 16.
   */
  private static MethodType siteType6() {
    Class[] arrayOfClass = new Class[1];
    arrayOfClass[0] = Object.class;
    return MethodType.methodType(String.class, arrayOfClass);
  }
  
  private static StringBuilder appendSuffix(Object paramObject1, Object paramObject2) {
    Linkage linkage = Linkage.cells.get(11);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(11, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType7(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(11, null, linkageError);
      } 
    } 
    try {
      return (StringBuilder)((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject1, paramObject2);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  /**
   * StringBuilder-returning two-argument shape shared by slots 11, 12, 17 and 18.
   */
  private static MethodType siteType7() {
    Class[] arrayOfClass = new Class[2];
    arrayOfClass[0] = Object.class;
    arrayOfClass[1] = Object.class;
    return MethodType.methodType(StringBuilder.class, arrayOfClass);
  }
  
  private static StringBuilder appendValue(Object paramObject1, Object paramObject2) {
    Linkage linkage = Linkage.cells.get(12);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(12, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType7(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(12, null, linkageError);
      } 
    } 
    try {
      return (StringBuilder)((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject1, paramObject2);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  private static boolean matches(Object paramObject1, Object paramObject2) {
    Linkage linkage = Linkage.cells.get(13);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(13, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType8(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(13, null, linkageError);
      } 
    } 
    try {
      return (boolean)((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject1, paramObject2);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  private static MethodType siteType8() {
    Class[] arrayOfClass = new Class[2];
    arrayOfClass[0] = Object.class;
    arrayOfClass[1] = Object.class;
    return MethodType.methodType(boolean.class, arrayOfClass);
  }
  
  private static String typeOf(Object paramObject) {
    Linkage linkage = Linkage.cells.get(14);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(14, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType6(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(14, null, linkageError);
      } 
    } 
    try {
      return (String)((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  private static Object getValue(Object paramObject) {
    Linkage linkage = Linkage.cells.get(15);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(15, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType9(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(15, null, linkageError);
      } 
    } 
    try {
      // The Object cast looks redundant but keeps the symbolic return type Object, so it matches
      // siteType9 under invokeExact.
      return (Object)((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  private static MethodType siteType9() {
    Class[] arrayOfClass = new Class[1];
    arrayOfClass[0] = Object.class;
    return MethodType.methodType(Object.class, arrayOfClass);
  }
  
  private static String toText2(Object paramObject) {
    Linkage linkage = Linkage.cells.get(16);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(16, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType6(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(16, null, linkageError);
      } 
    } 
    try {
      return (String)((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  private static StringBuilder appendSeparator(Object paramObject1, Object paramObject2) {
    Linkage linkage = Linkage.cells.get(17);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(17, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType7(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(17, null, linkageError);
      } 
    } 
    try {
      return (StringBuilder)((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject1, paramObject2);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  private static StringBuilder appendName(Object paramObject1, Object paramObject2) {
    Linkage linkage = Linkage.cells.get(18);
    if (linkage == null) {
      try {
        linkage = Linkage.keep(18, Linkage.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), "", 
              siteType7(), ""), null);
      } catch (LinkageError linkageError) {
        linkage = Linkage.keep(18, null, linkageError);
      } 
    } 
    try {
      return (StringBuilder)((CallSite)linkage
        .get()).getTarget().invokeExact(paramObject1, paramObject2);
    } catch (Throwable throwable) {
      throw Linkage.<RuntimeException>pass(throwable);
    } 
  }
  
  // Caches each linked call site or the linkage error it produced.
  private static final class Linkage {
    /**
     * Nineteen slots, indices 0 to 18: one per wrapper plus slot 1 for the bootstrap handle. A
     * null slot means not linked yet.
     */
    static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(19);
    
    /**
     * get rethrows error when it is set and otherwise returns value; each construction in this
     * class passes null for one of the two.
     */
    final Object value;
    
    final LinkageError error;
    
    Linkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }
    
    static Linkage keep(int cell, Object value, LinkageError error) {
      // compareAndSet fills only an empty slot, so racing threads all end up reading the first
      // stored entry, and a cached failure is never replaced by a later success.
      cells.compareAndSet(cell, null, new Linkage(value, error));
      return cells.get(cell);
    }
    
    Object get() {
      if (this.error != null)
        throw this.error; 
      return this.value;
    }
    
    static Object site(MethodHandle bootstrap, Object... arguments) {
      try {
        Object object = bootstrap.invokeWithArguments(arguments);
        // The bootstrap result must be a CallSite whose target type equals arguments[2], the
        // requested site type; either mismatch is thrown and then wrapped as BootstrapMethodError.
        if (!(object instanceof CallSite))
          throw new ClassCastException(); 
        if (!((CallSite)object).getTarget().type().equals(arguments[2]))
          throw new WrongMethodTypeException(); 
        return object;
      } catch (Error error) {
        // Errors, including LinkageError and BootstrapMethodError raised by tf, pass through
        // unchanged so the wrapper's catch can cache them.
        throw error;
      } catch (Throwable throwable) {
        throw new BootstrapMethodError(throwable);
      } 
    }
    
    static Object constant(MethodHandle bootstrap, Object... arguments) {
      try {
        if (bootstrap.type().parameterCount() < 2 || bootstrap
          .type().parameterType(0) != MethodHandles.Lookup.class)
          throw new BootstrapMethodError(); 
        return MethodHandles.identity((Class<?>)arguments[2])
          .invoke(bootstrap.invokeWithArguments(arguments));
      } catch (Error error) {
        throw error;
      } catch (Throwable throwable) {
        throw new BootstrapMethodError(throwable);
      } 
    }
    
    static LinkageError failure(ReflectiveOperationException thrown) {
      // A cause that is already a LinkageError is returned as is. Otherwise the exception type
      // picks the error, so NoSuchMethodException becomes NoSuchMethodError and any other
      // reflective failure stays IncompatibleClassChangeError.
      if (thrown.getCause() instanceof LinkageError)
        return (LinkageError)thrown.getCause(); 
      LinkageError linkageError = new IncompatibleClassChangeError(thrown.getMessage());
      if (thrown instanceof IllegalAccessException)
        linkageError = new IllegalAccessError(thrown.getMessage()); 
      if (thrown instanceof NoSuchMethodException)
        linkageError = new NoSuchMethodError(thrown.getMessage()); 
      if (thrown instanceof NoSuchFieldException)
        linkageError = new NoSuchFieldError(thrown.getMessage()); 
      // The new error's cause is the original cause when there is one and the reflective exception
      // otherwise, so the trace keeps the deepest known origin.
      linkageError.initCause((thrown.getCause() == null) ? thrown : thrown
          .getCause());
      return linkageError;
    }
    
    // Rethrows any throwable without declaring it.
    static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
      // The cast to T is erased, so the throwable leaves unchanged; the RuntimeException return
      // type lets callers write throw pass(...) and have the compiler treat that branch as ending.
      throw (T)thrown;
    }
  }
}
