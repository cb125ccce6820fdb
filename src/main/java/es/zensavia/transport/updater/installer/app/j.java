package es.zensavia.transport.updater.installer.app;

import es.zensavia.transport.updater.installer.app.a.a;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.charset.StandardCharsets;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class j
{
   private static final Logger log;
   
   private n first;
   
   private k third;
   
   private i second;
   
   private boolean firstReady;
   
   private boolean thirdReady;
   
   private boolean secondReady;
   
   private a_2 fourth;
   
   static {
      log = LoggerFactory.getLogger(g.class);
   }
   
   public final void a() {
      try {
         a setup = new a();
         setupStep(setup);
         String firstName = firstName(setup);
         String secondName = secondName(setup);
         String thirdName = thirdName(setup);
         File baseDir = ru.branora.a.e.f();
         String firstPath = resolvePathA(pathString(baseDir), new String[] { firstName }).toString();
         String secondPath = resolvePathB(secondPathString(baseDir), new String[] { secondName }).toString();
         String thirdPath = resolvePathC(thirdPathString(baseDir), new String[] { thirdName }).toString();
         PropertiesConfiguration configuration = new PropertiesConfiguration();
         Path configFile = configPath(configPathString(f$f.W("")), new String[] { f$f.W(""), f$f.W("") });
         configuration.load(openReader(configFile, StandardCharsets.UTF_8));
         configuration.setProperty(f$f.W(""), firstPath);
         configuration.setProperty(f$f.W(""), secondPath);
         configuration.setProperty(f$f.W(""), thirdPath);
         if (isFirstSet(thirdName, f$f.W(""))) {
            configuration.setProperty(f$f.W(""), f$f.W(""));
            configuration.setProperty(f$f.W(""), f$f.W(""));
        }
         if (isSecondSet(thirdName, f$f.W(""))) {
            configuration.setProperty(f$f.W(""), f$f.W(""));
            configuration.setProperty(f$f.W(""), f$f.W(""));
         }
         configuration.save(openWriter(configFile, StandardCharsets.UTF_8, new OpenOption[0]));
         consume(createC());
         this.first = new n();
         boolean installerFlagFirst = Installer.a;
         initC(this.first, new String[0]);
         this.firstReady = true;
         this.second = new i();
         boolean installerFlagSecond = Installer.a;
         startD(this.second, new String[0]);
         this.secondReady = true;
         this.third = new k();
         boolean installerFlagThird = Installer.a;
         startB(this.third, new String[0]);
         this.thirdReady = true;
         this.fourth = new a_2();
         startE(this.fourth);
         log.info(f$f.W(""));
         return;
      }
      catch (h serverAddressException) {
         log.error(f$f.W(""), serverAddressException);
         stopLocalServices();
         return;
      }
      catch (IOException ioException) {
         log.error(f$f.W(""), ioException);
         stopLocalServices();
         return;
      }
      catch (ConfigurationException notLoadConfiguration) {
         log.error(f$f.W(""), notLoadConfiguration);
         stopLocalServices();
         return;
      }
   }
   
   private void stopLocalServices() {
      if (this.firstReady) {
         stopG();
      }
      if (this.thirdReady) {
         stopF();
      }
      if (this.secondReady) {
         stopH();
      }
   }
   
   private static MethodType bootstrapType() {
      return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class, Object.class });
   }
   
   private static MethodType voidObjectType() {
      return MethodType.methodType(Void.TYPE, new Class[] { Object.class });
   }
   
   private static MethodType stringObjectType() {
      return MethodType.methodType(String.class, new Class[] { Object.class });
   }
   
   private static MethodType pathObjectArrayType() {
      return MethodType.methodType(Path.class, new Class[] { Object.class, String[].class });
   }
   
   private static MethodType readerType() {
      return MethodType.methodType(BufferedReader.class, new Class[] { Object.class, Object.class });
   }
   
   private static MethodType booleanType() {
      return MethodType.methodType(Boolean.TYPE, new Class[] { Object.class, Object.class });
   }
   
   private static MethodType writerType() {
      return MethodType.methodType(BufferedWriter.class, new Class[] { Object.class, Object.class, OpenOption[].class });
   }
   
   private static MethodType cType() {
      return MethodType.methodType(c.class, new Class[0]);
   }
   
   private static MethodType objectArrayVoidType() {
      return MethodType.methodType(Void.TYPE, new Class[] { Object.class, String[].class });
   }
   
   private static MethodType noArgVoidType() {
      return MethodType.methodType(Void.TYPE, new Class[0]);
   }
   
   // Decodes the descriptor in place with a keystream derived from the name, then resolves the target method.
   private static Object dO(Object lookup, Object name, Object type, Object descriptor) {
      try {
         final char[] dataName = name instanceof char[] ? (char[])name : ((String)name).toCharArray();
         final int[] key = new int[4];
         key[0] = dataName[0] | dataName[1] << 16;
         key[1] = dataName[2] | dataName[3] << 16;
         key[2] = dataName[4] | dataName[5] << 16;
         key[3] = dataName[6] | dataName[7] << 16;
         final char[] descData = descriptor instanceof char[] ? (char[])descriptor : ((String)descriptor).toCharArray();
         int stateA = 0;
         int stateB = 0;
         int stateC = 0;
         int stateD = 0;
         for (int length = descData.length, i = 0; i < length; ++i) {
            if (i % 8 == 0) {
               for (int j = 0; j <= 47; ++j) {
                  stateB += stateA + (stateA << 6 ^ stateA >> 8) + (key[j % 4] + j);
                  stateA += stateB + (stateB << 6 ^ stateB >> 8) + (key[j % 4] + j);
                  stateD += stateC + (stateC << 6 ^ stateC >> 8) + (key[j % 4] + j);
                  stateC += stateD + (stateD << 6 ^ stateD >> 8) + (key[j % 4] + j);
               }
            }
            switch (i % 8) {
               case 0: {
                  descData[i] ^= (char)(stateA >> 16);
                  break;
               }
               case 1: {
                  descData[i] ^= (char)stateB;
                  break;
               }
               case 2: {
                  descData[i] ^= (char)(stateC >> 16);
                  break;
               }
               case 3: {
                  descData[i] ^= (char)stateD;
                  break;
               }
               case 4: {
                  descData[i] ^= (char)(stateA >> 16);
                  break;
               }
               case 5: {
                  descData[i] ^= (char)stateB;
                  break;
               }
               case 6: {
                  descData[i] ^= (char)(stateC >> 16);
                  break;
               }
               case 7: {
                  descData[i] ^= (char)stateD;
                  break;
               }
            }
         }
         final Class<?> clazz = Class.forName(new String(descData, 2, descData[1]));
         MethodHandle methodHandle;
         if (descData[0] == '¸') {
            methodHandle = ((MethodHandles.Lookup)lookup).findStatic(clazz, new String(descData, descData[1] + 3, descData[descData[1] + 2]), MethodType.fromMethodDescriptorString(new String(descData, descData[1] + descData[descData[1] + 2] + 3, descData.length - (descData[1] + descData[descData[1] + 2] + 3)), j.class.getClassLoader()));
         }
         else {
            methodHandle = ((MethodHandles.Lookup)lookup).findVirtual(clazz, new String(descData, descData[1] + 3, descData[descData[1] + 2]), MethodType.fromMethodDescriptorString(new String(descData, descData[1] + descData[descData[1] + 2] + 3, descData.length - (descData[1] + descData[descData[1] + 2] + 3)), j.class.getClassLoader()));
         }
         return new ConstantCallSite(methodHandle.asType((MethodType)type));
      }
      catch (Exception ex) {
         throw new BootstrapMethodError();
      }
   }
   
   private static void setupStep(Object anchor) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(0);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(0, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(0, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         ((MethodHandle)target).invokeExact(anchor);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static MethodHandle bootstrapHandle() {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(1);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(1, MethodHandles.lookup().findStatic(j.class, "", bootstrapType()), null);
         }
         catch (ReflectiveOperationException reflectiveOperationException) {
            callSiteLink = CallSiteLink.store(1, null, CallSiteLink.toLinkageError(reflectiveOperationException));
         }
         catch (LinkageError error) {
            callSiteLink = CallSiteLink.store(1, null, error);
         }
      }
      return (MethodHandle)callSiteLink.get();
   }
   
   private static String firstName(Object descriptor) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(2);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(2, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(2, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (String)((MethodHandle)target).invokeExact(descriptor);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static String secondName(Object descriptor) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(3);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(3, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(3, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (String)((MethodHandle)target).invokeExact(descriptor);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static String thirdName(Object descriptor) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(4);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(4, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(4, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (String)((MethodHandle)target).invokeExact(descriptor);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static Path resolvePathA(Object anchor, String[] descriptor) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(5);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(5, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pathObjectArrayType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(5, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (Path)((MethodHandle)target).invokeExact(anchor, descriptor);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static String pathString(Object descriptor) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(6);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(6, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(6, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (String)((MethodHandle)target).invokeExact(descriptor);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static Path resolvePathB(Object anchor, String[] descriptor) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(7);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(7, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pathObjectArrayType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(7, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (Path)((MethodHandle)target).invokeExact(anchor, descriptor);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static String secondPathString(Object descriptor) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(8);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(8, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(8, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (String)((MethodHandle)target).invokeExact(descriptor);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static Path resolvePathC(Object anchor, String[] descriptor) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(9);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(9, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pathObjectArrayType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(9, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (Path)((MethodHandle)target).invokeExact(anchor, descriptor);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static String thirdPathString(Object descriptor) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(10);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(10, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(10, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (String)((MethodHandle)target).invokeExact(descriptor);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static Path configPath(Object anchor, String[] descriptor) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(11);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(11, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", pathObjectArrayType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(11, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (Path)((MethodHandle)target).invokeExact(anchor, descriptor);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static String configPathString(Object descriptor) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(12);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(12, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", stringObjectType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(12, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (String)((MethodHandle)target).invokeExact(descriptor);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static BufferedReader openReader(Object descriptor, Object args) throws IOException {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(13);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(13, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", readerType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(13, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (BufferedReader)((MethodHandle)target).invokeExact(descriptor, args);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static boolean isFirstSet(Object descriptor, Object args) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(14);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(14, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(14, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (boolean)((MethodHandle)target).invokeExact(descriptor, args);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static boolean isSecondSet(Object descriptor, Object args) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(15);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(15, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", booleanType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(15, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (boolean)((MethodHandle)target).invokeExact(descriptor, args);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static BufferedWriter openWriter(Object descriptor, Object options, OpenOption[] operation) throws IOException {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(16);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(16, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", writerType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(16, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (BufferedWriter)((MethodHandle)target).invokeExact(descriptor, options, operation);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static void consume(Object anchor) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(17);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(17, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(17, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         ((MethodHandle)target).invokeExact(anchor);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static c createC() {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(18);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(18, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", cType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(18, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         return (c)((MethodHandle)target).invokeExact();
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static void initC(Object operation, String[] items) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(19);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(19, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectArrayVoidType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(19, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         ((MethodHandle)target).invokeExact(operation, items);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static void startD(Object operation, String[] items) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(20);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(20, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectArrayVoidType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(20, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         ((MethodHandle)target).invokeExact(operation, items);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static void startB(Object operation, String[] items) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(21);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(21, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", objectArrayVoidType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(21, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         ((MethodHandle)target).invokeExact(operation, items);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static void startE(Object anchor) {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(22);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(22, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", voidObjectType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(22, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         ((MethodHandle)target).invokeExact(anchor);
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static void stopG() {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(23);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(23, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", noArgVoidType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(23, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         ((MethodHandle)target).invokeExact();
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static void stopF() {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(24);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(24, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", noArgVoidType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(24, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         ((MethodHandle)target).invokeExact();
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   private static void stopH() {
      CallSiteLink callSiteLink = CallSiteLink.slots.get(25);
      if (callSiteLink == null) {
         try {
            callSiteLink = CallSiteLink.store(25, CallSiteLink.makeCallSite(bootstrapHandle(), MethodHandles.lookup(), "", noArgVoidType(), ""), null);
         }
         catch (LinkageError throwable) {
            callSiteLink = CallSiteLink.store(25, null, throwable);
         }
      }
      try {
         final Object target = ((CallSite)callSiteLink.get()).getTarget();
         ((MethodHandle)target).invokeExact();
      }
      catch (Throwable throwable2) {
         throw CallSiteLink.rethrow(throwable2);
      }
   }
   
   // Lazily linked call sites, one slot per site; a linkage failure is cached and rethrown on every use.
   private static final class CallSiteLink
   {
      static final AtomicReferenceArray<CallSiteLink> slots;
      final Object value;
      final LinkageError error;
      
      static {
         slots = new AtomicReferenceArray<CallSiteLink>(26);
      }
      
      CallSiteLink(final Object value, final LinkageError error) {
         this.value = value;
         this.error = error;
      }
      
      static CallSiteLink store(final int n, final Object o, final LinkageError linkError) {
         CallSiteLink.slots.compareAndSet(n, null, new CallSiteLink(o, linkError));
         return CallSiteLink.slots.get(n);
      }
      
      Object get() {
         if (this.error != null) {
            throw this.error;
         }
         return this.value;
      }
      
      static Object makeCallSite(final MethodHandle methodHandle, final Object... args) {
         try {
            final Object invokeWithArguments = methodHandle.invokeWithArguments(args);
            if (!(invokeWithArguments instanceof CallSite)) {
               throw new ClassCastException();
            }
            if (!((CallSite)invokeWithArguments).getTarget().type().equals(args[2])) {
               throw new WrongMethodTypeException();
            }
            return invokeWithArguments;
         }
         catch (Error error) {
            throw error;
         }
         catch (Throwable t) {
            throw new BootstrapMethodError(t);
         }
      }
      
      static Object makeConstant(final MethodHandle methodHandle, final Object... args) {
         try {
            if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            }
            return MethodHandles.identity((Class)args[2]).invoke(methodHandle.invokeWithArguments(args));
         }
         catch (Error error) {
            throw error;
         }
         catch (Throwable t) {
            throw new BootstrapMethodError(t);
         }
      }
      
      static LinkageError toLinkageError(final ReflectiveOperationException ex) {
         if (ex.getCause() instanceof LinkageError) {
            return (LinkageError)ex.getCause();
         }
         LinkageError initCause = new IncompatibleClassChangeError(ex.getMessage());
         if (ex instanceof IllegalAccessException) {
            initCause = new IllegalAccessError(ex.getMessage());
         }
         if (ex instanceof NoSuchMethodException) {
            initCause = new NoSuchMethodError(ex.getMessage());
         }
         if (ex instanceof NoSuchFieldException) {
            initCause = new NoSuchFieldError(ex.getMessage());
         }
         initCause.initCause((ex.getCause() == null) ? ex : ex.getCause());
         return initCause;
      }
      
      // Rethrows any throwable unchanged, checked ones included.
      @SuppressWarnings("unchecked")
      static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
         throw (T)t;
      }
   }
}
