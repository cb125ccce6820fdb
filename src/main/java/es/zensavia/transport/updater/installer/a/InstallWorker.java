/*
 * Runs one install step as a Swing background task. doInBackground, on a worker thread, builds a
 * result object from two application settings and passes it, with the constructor's flag and four
 * strings, to an install call. done, on the event thread, reads two error slots from that same
 * object, sets two labels to a success or failure state, then re-enables a panel and a button.
 * Every call into other classes goes through a private static helper that links a ConstantCallSite
 * on first use and caches it in Linkage's shared 44-slot array. A link failure is cached as well,
 * so each later call through that slot throws the same error.
 */
package es.zensavia.transport.updater.installer.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingWorker;

/**
 * A raw SwingWorker: doInBackground returns Object and done casts get() back to ru.branora.a.e, so
 * both methods must agree on that type; a mismatch becomes a ClassCastException that done does not
 * catch.
 */
final class InstallWorker extends SwingWorker {

    /**
     * Forwarded unchanged as the boolean argument of install; nothing else reads it.
     */
    private final boolean option;
    /**
     * The four strings are only forwarded, in this order, as the third to sixth arguments of
     * install, so swapping them changes what the install target receives.
     */
    private final String firstArgument;
    private final String secondArgument;
    private final String thirdArgument;
    private final String fourthArgument;
    /**
     * Every call in done and doInBackground starts from owner, either passing it directly or
     * passing something fetched from it; only the constructor assigns it.
     */
    private i owner;

    /**
     * Stores the values without any checks; they are first read later, from doInBackground and
     * done.
     */
    public InstallWorker(i owner, boolean option, String firstArgument, String secondArgument, String thirdArgument, String fourthArgument) {
        super();
        this.owner = owner;
        this.option = option;
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
        this.thirdArgument = thirdArgument;
        this.fourthArgument = fourthArgument;
    }

    @Override
    public final void done() {
        // Called before get(), so it runs on both the success path and the exception path.
        endInstall(owner);
        try {
            // get() does not block here because done runs after the task finishes; if
            // doInBackground threw, including a cached link error rethrown by a helper, get()
            // wraps it in ExecutionException.
            ru.branora.a.e result = (ru.branora.a.e) get();
            setStatus(controllerForStatus(owner), "");
            // A null error means that part succeeded; it picks the branch and the int state passed
            // to the mark helper, 1 for success and 0 for failure.
            Exception firstError = result.e();
            JLabel firstLabel = firstLabel(panelForFirstLabel(owner));
            if (firstError == null) {
                // The state value goes together with the label fetched just above, so the label
                // and its panel must be read before this call.
                markFirstSuccess(panelForFirstSuccess(owner), firstLabel, 1);
                setFirstSuccessText(firstLabel,
                        e$m.f(""));
            } else {
                markFirstFailure(panelForFirstFailure(owner), firstLabel, 0);
                setFirstFailureText(firstLabel,
                        e$m.f(""));
            }
            Exception secondError = result.d();
            JLabel secondLabel = secondLabel(panelForSecondLabel(owner));
            if (secondError == null) {
                // For the second label the text is set before the state is marked, the reverse of
                // the first label's order.
                setSecondSuccessText(secondLabel,
                        e$m.f(""));
                markSecondSuccess(panelForSecondSuccess(owner), secondLabel, 1);
            } else {
                setSecondFailureText(secondLabel,
                        e$m.f(""));
                markSecondFailure(panelForSecondFailure(owner), secondLabel, 0);
            }
            // Reached whenever get() succeeded, whatever the two errors were, so the panel and the
            // button come back enabled after a failed part too.
            enablePanel(panelForEnable(owner), true);
            enableButton(getButton(controllerForButton(owner)), true);
            // Runs only when both parts succeeded; with firstError null and secondError set, the
            // labels still update but this block is skipped. The boolean that finish returns is
            // discarded.
            if (secondError == null && firstError == null) {
                boolean selected = isSelected(getRadioButton(owner));
                applySelection(owner, selected);
                finish(owner, true);
            }
            return;
        } catch (InterruptedException | ExecutionException failure) {
            String description = describeFailure(failure);
            // The message is assembled as leading text, then the failure description, then a
            // suffix, and the builder is turned into a String before it is shown.
            String message = errorText(appendErrorSuffix(appendErrorDetail(new StringBuilder(e$m.f("")),
                    description), e$m.f("")));
            showError(controllerForError(owner), message);
            return;
        }
    }

    @Override
    public final Object doInBackground() {
        // Runs on the worker thread, not the event thread, like every call in this method.
        beginInstall(owner);
        // appInfo takes no receiver; its call-site type, appInfoType, has no parameters.
        es.zensavia.transport.updater.installer.app.c settings = appInfo();
        String firstSetting = readFirstSetting(settings);
        // A fresh builder is used on each run: the base comes from the first setting and a suffix
        // follows it; the resulting text goes into the result through b().
        String path = pathText(appendPathSuffix(appendPathBase(new StringBuilder(), firstSetting),
                k$h.V("")));
        String secondSetting = readSecondSetting(settings);
        // The same object is filled with b and a, handed to install, returned, and read back in
        // done through e() and d().
        ru.branora.a.e result = new ru.branora.a.e();
        result.b(path);
        result.a(secondSetting);
        // Seven arguments whose static types must line up with installType for invokeExact: a
        // controller Object, the boolean, then five Objects.
        install(controllerForInstall(owner), option, firstArgument, secondArgument, thirdArgument, fourthArgument, result);
        return result;
    }

    // Decodes the target class, method name and descriptor from the call-site data,
    // using a xor stream keyed by the call-site name, and links the call site to that method.
    private static Object Bt(Object lookup, Object name, Object type, Object data) {
        // Any failure at all, such as a short name, a malformed layout, an unknown class or
        // method, or an incompatible type, ends in a bare BootstrapMethodError that has no cause
        // attached.
        MethodHandle handle;
        try {
            // Both name and data may arrive as char[] or String; data is decoded in place in its
            // own char array.
            char[] nameChars = name instanceof char[] ? (char[]) name : ((String) name).toCharArray();
            int[] keyWords = new int[4];
            // The first eight chars of the name form four 32-bit key words, with the odd char in
            // the high half: chars 'a','b' give 0x62 << 16 | 0x61 = 0x00620061. A name shorter
            // than eight chars throws here and ends in BootstrapMethodError.
            keyWords[0] = nameChars[1] << 16 | nameChars[0];
            keyWords[1] = nameChars[3] << 16 | nameChars[2];
            keyWords[2] = nameChars[5] << 16 | nameChars[4];
            keyWords[3] = nameChars[7] << 16 | nameChars[6];
            char[] chars = data instanceof char[] ? (char[]) data : ((String) data).toCharArray();
            // The four states start at zero and are never reset, so each block's keystream depends
            // on every earlier block as well as on the key.
            int state0 = 0;
            int state1 = 0;
            int state2 = 0;
            int state3 = 0;
            int length = chars.length;
            for (int index = 0; index < length; index++) {
                // At every eighth char, 48 rounds stir the states with key word round % 4 plus the
                // round number; int additions wrap and >> is arithmetic, so each operation must
                // stay exactly as written to match the stored data.
                if (index % 8 == 0) {
                    for (int round = 0; round <= 47; round++) {
                        state1 += state0 + (state0 << 6 ^ state0 >> 8) + (keyWords[round % 4] + round);
                        state0 += state1 + (state1 << 6 ^ state1 >> 8) + (keyWords[round % 4] + round);
                        state3 += state2 + (state2 << 6 ^ state2 >> 8) + (keyWords[round % 4] + round);
                        state2 += state3 + (state3 << 6 ^ state3 >> 8) + (keyWords[round % 4] + round);
                    }
                }
                // Positions 0 and 4 use the high 16 bits of state0, 1 and 5 the low 16 of state1,
                // 2 and 6 the high 16 of state2, 3 and 7 the low 16 of state3. Index 13 gives 13 %
                // 8 = 5, so it uses state1 from the block started at index 8. The default case
                // cannot occur because index is never negative.
                switch (index % 8) {
                case 0:
                    chars[index] = (char) (state0 >> 16 ^ chars[index]);
                    break;
                case 1:
                    chars[index] = (char) (state1 ^ chars[index]);
                    break;
                case 2:
                    chars[index] = (char) (state2 >> 16 ^ chars[index]);
                    break;
                case 3:
                    chars[index] = (char) (state3 ^ chars[index]);
                    break;
                case 4:
                    chars[index] = (char) (state0 >> 16 ^ chars[index]);
                    break;
                case 5:
                    chars[index] = (char) (state1 ^ chars[index]);
                    break;
                case 6:
                    chars[index] = (char) (state2 >> 16 ^ chars[index]);
                    break;
                case 7:
                    chars[index] = (char) (state3 ^ chars[index]);
                    break;
                default:
                    break;
                }
            }
            // Decoded layout: chars[0] is the call kind, chars[1] the class-name length L, then
            // the name, then the method-name length M at L + 2, the method name, and the
            // descriptor. With L = 10 and M = 4 the class is chars 2..11, chars[12] holds 4, the
            // name is 13..16 and the descriptor runs from 17 to the end.
            Class<?> targetClass = Class.forName(new String(chars, 2, chars[1]));
            String methodName = new String(chars, chars[1] + 3, chars[chars[1] + 2]);
            // The descriptor's types are resolved through this class's loader, so the classes they
            // name must be visible to it.
            MethodType methodType = MethodType.fromMethodDescriptorString(
                    new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)),
                    InstallWorker.class.getClassLoader());
            MethodHandle target;
            // 0xb8 is the invokestatic opcode; everything else is a virtual call
            switch (chars[0]) {
            case '\u00b8':
                target = ((MethodHandles.Lookup) lookup).findStatic(targetClass, methodName, methodType);
                break;
            default:
                target = ((MethodHandles.Lookup) lookup).findVirtual(targetClass, methodName, methodType);
                break;
            }
            // asType adapts the found method to the Object-based call-site type, inserting casts
            // to its real parameter types; a receiver of the wrong class then fails with
            // ClassCastException when the call is made, not here.
            handle = target.asType((MethodType) type);
        } catch (Exception failure) {
            throw new BootstrapMethodError();
        }
        // ConstantCallSite fixes the target, so a slot links once and keeps the same method for
        // the rest of the run.
        return new ConstantCallSite(handle);
    }

    /**
     * Resolves, once and into cell 1, a static method of this class with bootstrapType's
     * four-Object signature. A ReflectiveOperationException is converted by Linkage.failure and
     * cached, so every later link attempt rethrows it from entry.get().
     */
    private static MethodHandle bootstrapHandle() {Linkage entry = Linkage.cells.get(1); if (entry == null) {try {entry = Linkage.keep(1, MethodHandles.lookup().findStatic(InstallWorker.class, "", bootstrapType()), null);} catch (ReflectiveOperationException e) {entry = Linkage.keep(1, null, Linkage.failure(e));} catch (LinkageError e) {entry = Linkage.keep(1, null, e);}} return (MethodHandle)entry.get();}

    /**
     * Matches the parameter list of Bt, which takes lookup, name, type and data, all as Object,
     * and returns Object.
     */
    private static MethodType bootstrapType() {Class<?>[] p = {Object.class, Object.class, Object.class, Object.class}; return MethodType.methodType(Object.class, p);}

    /**
     * Each factory below builds a fresh MethodType giving one helper's exact invoke shape; several
     * helpers share a shape but still get separate cells.
     */
    private static MethodType voidOfObject() {Class<?>[] p = {Object.class}; return MethodType.methodType(void.class, p);}

    private static MethodType voidOfTwoObjects() {Class<?>[] p = {Object.class, Object.class}; return MethodType.methodType(void.class, p);}

    private static MethodType controllerOfObject() {Class<?>[] p = {Object.class}; return MethodType.methodType(c.class, p);}

    private static MethodType labelOfObject() {Class<?>[] p = {Object.class}; return MethodType.methodType(JLabel.class, p);}

    private static MethodType panelOfObject() {Class<?>[] p = {Object.class}; return MethodType.methodType(h.class, p);}

    private static MethodType voidOfTwoObjectsAndInt() {Class<?>[] p = {Object.class, Object.class, int.class}; return MethodType.methodType(void.class, p);}

    private static MethodType voidOfObjectAndBoolean() {Class<?>[] p = {Object.class, boolean.class}; return MethodType.methodType(void.class, p);}

    private static MethodType buttonOfObject() {Class<?>[] p = {Object.class}; return MethodType.methodType(JButton.class, p);}

    private static MethodType booleanOfObject() {Class<?>[] p = {Object.class}; return MethodType.methodType(boolean.class, p);}

    private static MethodType radioButtonOfObject() {Class<?>[] p = {Object.class}; return MethodType.methodType(JRadioButton.class, p);}

    private static MethodType booleanOfObjectAndBoolean() {Class<?>[] p = {Object.class, boolean.class}; return MethodType.methodType(boolean.class, p);}

    private static MethodType stringOfObject() {Class<?>[] p = {Object.class}; return MethodType.methodType(String.class, p);}

    private static MethodType builderOfTwoObjects() {Class<?>[] p = {Object.class, Object.class}; return MethodType.methodType(StringBuilder.class, p);}

    private static MethodType appInfoType() {Class<?>[] p = {}; return MethodType.methodType(es.zensavia.transport.updater.installer.app.c.class, p);}

    /**
     * The boolean in second place matches option; every other parameter is Object, so install's
     * own arguments must be passed as declared.
     */
    private static MethodType installType() {Class<?>[] p = {Object.class, boolean.class, Object.class, Object.class, Object.class, Object.class, Object.class}; return MethodType.methodType(void.class, p);}

    // Links the call site stored in the given cell on first use and returns it
    private static Linkage linked(int cell, MethodType type) {
        // Reads the cell without locking. Two threads may both link the same slot, but keep's
        // compareAndSet stores only the first entry, and both get that entry back.
        Linkage entry = Linkage.cells.get(cell);
        if (entry == null) {
            try {
                // The bootstrap receives lookup, name, type and data in that order, and site
                // checks the returned target's type against type, its args[2].
                entry = Linkage.keep(cell, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", type, ""), null);
            } catch (LinkageError error) {
                // Only LinkageError is cached. site rethrows every Error as it is and wraps
                // anything else in BootstrapMethodError, which is a LinkageError, so other Errors
                // pass through without being cached.
                entry = Linkage.keep(cell, null, error);
            }
        }
        return entry;
    }

    private static void endInstall(Object target) {
        Linkage entry = linked(0, voidOfObject());
        // Every helper has this shape: link its cell, then invokeExact. invokeExact needs the
        // call's static types to equal the MethodType exactly, so the Object parameters and result
        // casts must stay as they are. A throwable, checked or not, is rethrown unchanged through
        // pass.
        try {((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static void setStatus(Object target, Object text) {
        Linkage entry = linked(2, voidOfTwoObjects());
        try {((CallSite)entry.get()).getTarget().invokeExact(target, text);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static c controllerForStatus(Object target) {
        Linkage entry = linked(3, controllerOfObject());
        // The (c) cast forms part of the invokeExact call's symbolic type and is not a later
        // conversion; changing it changes that type and throws WrongMethodTypeException.
        try {return (c)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static JLabel firstLabel(Object target) {
        Linkage entry = linked(4, labelOfObject());
        try {return (JLabel)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static h panelForFirstLabel(Object target) {
        Linkage entry = linked(5, panelOfObject());
        try {return (h)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static void markFirstSuccess(Object target, Object label, int state) {
        Linkage entry = linked(6, voidOfTwoObjectsAndInt());
        // state stays a primitive int so the call matches voidOfTwoObjectsAndInt; passing it boxed
        // would fail the exact type match.
        try {((CallSite)entry.get()).getTarget().invokeExact(target, label, state);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static h panelForFirstSuccess(Object target) {
        Linkage entry = linked(7, panelOfObject());
        try {return (h)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static void setFirstSuccessText(Object target, Object text) {
        Linkage entry = linked(8, voidOfTwoObjects());
        try {((CallSite)entry.get()).getTarget().invokeExact(target, text);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static void markFirstFailure(Object target, Object label, int state) {
        Linkage entry = linked(9, voidOfTwoObjectsAndInt());
        try {((CallSite)entry.get()).getTarget().invokeExact(target, label, state);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static h panelForFirstFailure(Object target) {
        Linkage entry = linked(10, panelOfObject());
        try {return (h)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static void setFirstFailureText(Object target, Object text) {
        Linkage entry = linked(11, voidOfTwoObjects());
        try {((CallSite)entry.get()).getTarget().invokeExact(target, text);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static JLabel secondLabel(Object target) {
        Linkage entry = linked(12, labelOfObject());
        try {return (JLabel)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static h panelForSecondLabel(Object target) {
        Linkage entry = linked(13, panelOfObject());
        try {return (h)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static void setSecondSuccessText(Object target, Object text) {
        Linkage entry = linked(14, voidOfTwoObjects());
        try {((CallSite)entry.get()).getTarget().invokeExact(target, text);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static void markSecondSuccess(Object target, Object label, int state) {
        Linkage entry = linked(15, voidOfTwoObjectsAndInt());
        try {((CallSite)entry.get()).getTarget().invokeExact(target, label, state);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static h panelForSecondSuccess(Object target) {
        Linkage entry = linked(16, panelOfObject());
        try {return (h)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static void setSecondFailureText(Object target, Object text) {
        Linkage entry = linked(17, voidOfTwoObjects());
        try {((CallSite)entry.get()).getTarget().invokeExact(target, text);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static void markSecondFailure(Object target, Object label, int state) {
        Linkage entry = linked(18, voidOfTwoObjectsAndInt());
        try {((CallSite)entry.get()).getTarget().invokeExact(target, label, state);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static h panelForSecondFailure(Object target) {
        Linkage entry = linked(19, panelOfObject());
        try {return (h)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static void enablePanel(Object target, boolean enabled) {
        Linkage entry = linked(20, voidOfObjectAndBoolean());
        try {((CallSite)entry.get()).getTarget().invokeExact(target, enabled);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static h panelForEnable(Object target) {
        Linkage entry = linked(21, panelOfObject());
        try {return (h)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static void enableButton(Object target, boolean enabled) {
        Linkage entry = linked(22, voidOfObjectAndBoolean());
        try {((CallSite)entry.get()).getTarget().invokeExact(target, enabled);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static JButton getButton(Object target) {
        Linkage entry = linked(23, buttonOfObject());
        try {return (JButton)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static c controllerForButton(Object target) {
        Linkage entry = linked(24, controllerOfObject());
        try {return (c)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static boolean isSelected(Object target) {
        Linkage entry = linked(25, booleanOfObject());
        // The primitive boolean cast is required for booleanOfObject; casting to Boolean would not
        // match.
        try {return (boolean)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static JRadioButton getRadioButton(Object target) {
        Linkage entry = linked(26, radioButtonOfObject());
        try {return (JRadioButton)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static void applySelection(Object target, boolean selected) {
        Linkage entry = linked(27, voidOfObjectAndBoolean());
        try {((CallSite)entry.get()).getTarget().invokeExact(target, selected);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static boolean finish(Object target, boolean value) {
        Linkage entry = linked(28, booleanOfObjectAndBoolean());
        // Returns the target's boolean, which done discards.
        try {return (boolean)((CallSite)entry.get()).getTarget().invokeExact(target, value);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static String describeFailure(Object target) {
        Linkage entry = linked(29, stringOfObject());
        try {return (String)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static String errorText(Object target) {
        Linkage entry = linked(30, stringOfObject());
        try {return (String)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static StringBuilder appendErrorSuffix(Object target, Object value) {
        Linkage entry = linked(31, builderOfTwoObjects());
        try {return (StringBuilder)((CallSite)entry.get()).getTarget().invokeExact(target, value);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static StringBuilder appendErrorDetail(Object target, Object value) {
        Linkage entry = linked(32, builderOfTwoObjects());
        try {return (StringBuilder)((CallSite)entry.get()).getTarget().invokeExact(target, value);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static void showError(Object target, Object message) {
        Linkage entry = linked(33, voidOfTwoObjects());
        try {((CallSite)entry.get()).getTarget().invokeExact(target, message);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static c controllerForError(Object target) {
        Linkage entry = linked(34, controllerOfObject());
        try {return (c)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static void beginInstall(Object target) {
        Linkage entry = linked(35, voidOfObject());
        try {((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static String readFirstSetting(Object target) {
        Linkage entry = linked(36, stringOfObject());
        try {return (String)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static es.zensavia.transport.updater.installer.app.c appInfo() {
        Linkage entry = linked(37, appInfoType());
        // Called with no arguments, matching the empty parameter list of appInfoType.
        try {return (es.zensavia.transport.updater.installer.app.c)((CallSite)entry.get()).getTarget().invokeExact();} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static String pathText(Object target) {
        Linkage entry = linked(38, stringOfObject());
        try {return (String)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static StringBuilder appendPathSuffix(Object target, Object value) {
        Linkage entry = linked(39, builderOfTwoObjects());
        try {return (StringBuilder)((CallSite)entry.get()).getTarget().invokeExact(target, value);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static StringBuilder appendPathBase(Object target, Object value) {
        Linkage entry = linked(40, builderOfTwoObjects());
        try {return (StringBuilder)((CallSite)entry.get()).getTarget().invokeExact(target, value);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static String readSecondSetting(Object target) {
        Linkage entry = linked(41, stringOfObject());
        try {return (String)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static void install(Object target, boolean option, Object first, Object second, Object third, Object fourth, Object result) {
        Linkage entry = linked(42, installType());
        // The seven values pass in the same order as installType's parameters.
        try {((CallSite)entry.get()).getTarget().invokeExact(target, option, first, second, third, fourth, result);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    private static c controllerForInstall(Object target) {
        Linkage entry = linked(43, controllerOfObject());
        try {return (c)((CallSite)entry.get()).getTarget().invokeExact(target);} catch (Throwable t) {throw Linkage.pass(t);}
    }

    // Caches each linked call site, or the error from linking it, once per cell
    private static final class Linkage {
        /**
         * One slot each for indices 0 to 43: index 1 holds the bootstrap handle and every other
         * index one call site. An index outside that range throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(44);
        /**
         * In every shown call exactly one of value and error is set: value holds a MethodHandle or
         * a CallSite, depending on the slot.
         */
        final Object value;
        final LinkageError error;
        Linkage(Object value, LinkageError error) {this.value = value; this.error = error;}
        /**
         * The first entry stored wins; a later keep for the same cell leaves it as it is and
         * returns the existing entry.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {cells.compareAndSet(cell, null, new Linkage(value, error)); return cells.get(cell);}
        /**
         * A cached error is thrown again on every call, so a slot that failed to link fails the
         * same way each time it is used.
         */
        Object get() {if (error != null) throw error; return value;}
        /**
         * Rejects a result that is not a CallSite, or one whose target type differs from args[2],
         * the requested type; an Error passes through unchanged and any other throwable becomes
         * BootstrapMethodError with it as the cause.
         */
        static Object site(MethodHandle bootstrap, Object... args) {try {Object result = bootstrap.invokeWithArguments(args); if (!(result instanceof CallSite)) throw new ClassCastException(); if (!((CallSite)result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException(); return result;} catch (Error e) {throw e;} catch (Throwable t) {throw new BootstrapMethodError(t);}}
        /**
         * Requires a bootstrap whose first parameter is a Lookup and which takes at least two
         * parameters; its result is passed through an identity handle of the class in args[2],
         * which converts the value to that type.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {try {if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError(); return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));} catch (Error e) {throw e;} catch (Throwable t) {throw new BootstrapMethodError(t);}}
        /**
         * A LinkageError cause is returned as is. Otherwise IllegalAccessException maps to
         * IllegalAccessError, NoSuchMethodException to NoSuchMethodError, NoSuchFieldException to
         * NoSuchFieldError, and anything else to IncompatibleClassChangeError, with the cause set
         * to the original cause or the exception itself.
         */
        static LinkageError failure(ReflectiveOperationException e) {if (e.getCause() instanceof LinkageError) return (LinkageError) e.getCause(); LinkageError out = new IncompatibleClassChangeError(e.getMessage()); if (e instanceof IllegalAccessException) out = new IllegalAccessError(e.getMessage()); if (e instanceof NoSuchMethodException) out = new NoSuchMethodError(e.getMessage()); if (e instanceof NoSuchFieldException) out = new NoSuchFieldError(e.getMessage()); out.initCause(e.getCause() == null ? e : e.getCause()); return out;}
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {throw (T)t;}
    }
}
