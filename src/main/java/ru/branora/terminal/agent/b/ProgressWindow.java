/*
 * Builds and removes one small progress window held by a lazily created singleton, with each
 * window-building step made through a private static wrapper whose target is linked at run time.
 * On first use a wrapper calls the private bootstrap method through a handle cached in Linkage
 * cell 1, passing a lookup, a name, its own MethodType and a data string. bootstrap decrypts the
 * data into an owner class, a method name and a descriptor, and returns a ConstantCallSite for
 * that method. Each call site, or the LinkageError raised while making it, is stored once per
 * index in the shared Linkage.cells array, so later calls reuse it.
 */
package ru.branora.terminal.agent.b;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UnsupportedLookAndFeelException;

import ru.branora.terminal.agent.a.b;

/**
 * Класс для отображения всплывающего окна с анимацией выполнения долгой операции.
 */
public final class ProgressWindow {
    /**
     * Единственный экземпляр класса.
     */
    private static ProgressWindow instance;

    /**
     * Окно.
     */
    private JFrame frame;

    /**
     * Приватный конструктор.
     */
    private ProgressWindow() {
    }

    /**
     * Реализация паттерна "Singleton" для образца класса.
     *
     * @return Экземпляр класса.
     */
    public static ProgressWindow getInstance() {
        // The instance is created by the first call that finds the field null, and later calls
        // return that same object.
        if (instance == null) {
            instance = new ProgressWindow();
        }
        return instance;
    }

    /**
     * Отобразить окно.
     */
    public void show() {
        // While a frame exists, show() returns at once, so repeated calls do not build a second
        // frame.
        if (frame != null) {
            return;
        }

        try {
            // The checked exceptions declared by setLookAndFeel are caught here and handed to
            // b.a.warn together with the exception, and the rest of show() still runs.
            setLookAndFeel(systemLookAndFeelName());
        } catch (ClassNotFoundException | InstantiationException |
                IllegalAccessException | UnsupportedLookAndFeelException e) {
            b.a.warn(u.N(""), e);
        }

        // frame is assigned before any later step, so if a later wrapper throws, the field stays
        // set and the next show() returns early because of the guard above.
        frame = new JFrame();
        // Определение пути к файлу из массива частей пути.
        String path = getPath(resolveText(u.N("")),
                new String[]{u.N(""), u.N("")}).toString();
        // The Path from getPath, built from the resolveText result and two u.N parts, is turned
        // into a string and passed with the getDefaultToolkit result to getImage, and that Image
        // goes to setIconImage.
        Image icon = getImage(getDefaultToolkit(), path);
        setIconImage(frame, icon);
        setTitle(frame, u.N(""));
        // All five components added below go into this one container.
        Container container = getContentPane(frame);

        // Анимация, указывающая на выполнение операции.
        JProgressBar bar = new JProgressBar();
        setIndeterminate(bar, true);

        // Панели для отступов.
        JPanel gap = new JPanel();
        // The two panels get the same 10 and 10 arguments, but through separate wrappers with
        // separate cells (11 and 12).
        setGaps(gap, 10, 10);

        JPanel pad = new JPanel();
        setPadding(pad, 10, 10);

        // Надписи окна.
        JLabel iconLabel = new JLabel(u.N(""));
        JLabel textLabel = new JLabel(u.N(""));
        // The labels get fixed dimensions of 45 by 45 and 45 by 25, and each gets its own Font
        // built from a u.N name, plain style and size 12.
        setIconSize(iconLabel, new Dimension(45, 45));
        setIconFont(iconLabel, new Font(u.N(""), Font.PLAIN, 12));
        setTextSize(textLabel, new Dimension(45, 25));
        setTextFont(textLabel, new Font(u.N(""), Font.PLAIN, 12));

        // Добавление частей окна: надписей, панелей и анимации.
        addIconLabel(container, u.N(""), iconLabel);
        addTextLabel(container, u.N(""), textLabel);
        addTopPanel(container, u.N(""), pad);
        addBottomPanel(container, u.N(""), gap);
        // Each of the five add wrappers (cells 17 to 21) takes the container, a u.N value and one
        // component, and none of their Component results is used.
        addProgressBar(container, u.N(""), bar);
        // setLocationRelativeTo receives null as its second argument, and pack runs before setSize
        // receives 300 and 120, so those two numbers are the last size values passed to the frame.
        setLocationRelativeTo(frame, null);
        pack(frame);
        setSize(frame, 300, 120);
        setState(frame, Frame.NORMAL);
        setResizable(frame, false);
        setVisible(frame, true);
        setAlwaysOnTop(frame, true);
    }

    /**
     * Закрыть окно.
     */
    public void close() {
        // Without a frame, close() has no effect, so calling it before show() or twice in a row
        // does nothing.
        if (frame == null) {
            return;
        }
        // JFrame.EXIT_ON_CLOSE is passed to setDefaultCloseOperation immediately before the frame
        // goes to dispose.
        setDefaultCloseOperation(frame, JFrame.EXIT_ON_CLOSE);
        dispose(frame);
        // Clearing the field re-arms the guard in show(), which will then build a completely new
        // frame.
        frame = null;
    }

    /**
     * Связывание вызова: расшифровывает описание метода и возвращает точку вызова для него.
     */
    private static Object bootstrap(Object lookup, Object encryptedKeyParts,
                                    Object methodType, Object encryptedData) {
        // The handle is set in one of the two switch branches below and then adapted to the
        // requested type before it is wrapped.
        MethodHandle target;
        try {
            // The four counters hold the keystream state and start at zero on every call, so each
            // payload decrypts on its own. Int overflow in the additions wraps around, as Java
            // defines.
            int counter1 = 0, counter2 = 0, counter3 = 0, counter4 = 0;
            int[] keySchedule = new int[4];
            char[] keyParts;
            try {
                // The key may be a char array or a String. Any other type makes the String cast
                // throw ClassCastException, which the outer catch turns into BootstrapMethodError.
                keyParts = ((char[]) encryptedKeyParts);
            } catch (ClassCastException e) {
                // Ключ может быть передан строкой.
                keyParts = ((String) encryptedKeyParts).toCharArray();
            }
            // The first eight key chars pack into four ints, with the odd-index char as the high
            // half. For example, keyParts[0]=0x0001 and keyParts[1]=0x0002 give 0x00020001. A key
            // shorter than eight chars throws ArrayIndexOutOfBoundsException, which also ends in
            // BootstrapMethodError.
            keySchedule[0] = keyParts[1] << 16 | keyParts[0];
            keySchedule[1] = keyParts[3] << 16 | keyParts[2];
            keySchedule[2] = keyParts[5] << 16 | keyParts[4];
            keySchedule[3] = keyParts[7] << 16 | keyParts[6];
            char[] data;
            try {
                // A char array passed in is decrypted in place and so is changed, while a String
                // yields a fresh copy from toCharArray.
                data = ((char[]) encryptedData);
            } catch (ClassCastException e) {
                // Данные могут быть переданы строкой.
                data = ((String) encryptedData).toCharArray();
            }

            // Each char is XORed with a 16-bit slice of one counter. The counters advance by 48
            // rounds before index 0, 8, 16 and so on, so each block of eight chars shares one
            // counter state.
            for (int index = 0, length = data.length; index < length; index = index + 1) {
                if (index % 8 == 0) {
                    for (int round = 0; round <= 47; round = round + 1) {
                        // Each round adds to a counter its partner, the partner shifted left 6 XOR
                        // right 8, and key word round % 4 plus the round number. counter1/counter2
                        // and counter3/counter4 evolve as two separate pairs fed by the same key
                        // words.
                        counter1 += counter2 + (counter2 << 6 ^ counter2 >> 8) +
                                (keySchedule[round % 4] + round);
                        counter2 += counter1 + (counter1 << 6 ^ counter1 >> 8) +
                                (keySchedule[round % 4] + round);
                        counter3 += counter4 + (counter4 << 6 ^ counter4 >> 8) +
                                (keySchedule[round % 4] + round);
                        counter4 += counter3 + (counter3 << 6 ^ counter3 >> 8) +
                                (keySchedule[round % 4] + round);
                    }
                }
                // Positions 0 and 4 use bits 16 to 31 of counter1, and 2 and 6 use bits 16 to 31
                // of counter3, because the char cast keeps the low 16 bits of the shifted value.
                // Positions 1, 5, 3 and 7 use the low 16 bits of counter2 or counter4 directly.
                switch (index % 8) {
                    case 0, 4 -> data[index] = ((char) (data[index] ^ (counter1 >> 16)));
                    case 1, 5 -> data[index] = ((char) (data[index] ^ counter2));
                    case 2, 6 -> data[index] = ((char) (data[index] ^ (counter3 >> 16)));
                    case 3, 7 -> data[index] = ((char) (data[index] ^ counter4));
                }
            }
            // Decrypted layout: data[0] is a kind, data[1] is the class-name length n, chars 2 to
            // n+1 are the class name, data[n+2] is the method-name length m, chars n+3 to n+m+2
            // are the name, and the rest is the descriptor. For example, with n=5 and m=3 the name
            // sits at 8 to 10 and the descriptor starts at 11.
            String className = new String(data, 2, data[1]);
            // The one-argument Class.forName resolves with the loader of ProgressWindow and
            // initializes the class if it is not already initialized.
            Class<?> owner = Class.forName(className);
            // A kind of 184 selects findStatic, and any other value selects findVirtual, whose
            // handle takes the receiver as its first parameter. Both parse the descriptor with
            // ProgressWindow's class loader.
            switch (data[0]) {
                case 184 -> target = ((MethodHandles.Lookup) lookup)
                        .findStatic(owner,
                                new String(data,
                                        data[1] + 3,
                                        data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(
                                        new String(data,
                                                data[1] +
                                                        data[data[1] +
                                                                2] + 3,
                                                data.length -
                                                        (data[1] +
                                                                data[data[1] +
                                                                        2] + 3)),
                                        ProgressWindow.class.getClassLoader()));
                default -> target = ((MethodHandles.Lookup) lookup)
                        .findVirtual(owner, new String(data,
                                        data[1] + 3,
                                        data[data[1] + 2]),
                                MethodType.fromMethodDescriptorString(
                                        new String(data,
                                                data[1] +
                                                        data[data[1] +
                                                                2] + 3,
                                                data.length -
                                                        (data[1] +
                                                                data[data[1] +
                                                                        2] + 3)),
                                        ProgressWindow.class.getClassLoader()));
            }
            // asType adapts the found handle to the type the wrapper asked for, such as Object
            // parameters to the real receiver and argument types, with casts at call time. An
            // impossible adaptation throws, and the catch below handles it.
            target = target.asType(((MethodType) methodType));
        } catch (Exception e) {
            // Any exception from decryption, class loading, lookup or adaptation becomes a
            // BootstrapMethodError that carries no cause.
            throw new BootstrapMethodError();
        }
        // A ConstantCallSite keeps its target fixed, so once a cell holds it, the decrypted method
        // is the one every later call reaches.
        return new ConstantCallSite(target);
    }

    /**
     * Links cell 0 with type (Object)void on first use and invokes its target with arg0. The
     * checked exceptions in the throws clause can reach the caller because Linkage.pass rethrows
     * any Throwable unchanged.
     */
    private static void setLookAndFeel(Object arg0) throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, UnsupportedLookAndFeelException {
        // Reading the cell first means bootstrap runs again only until some thread has stored a
        // result for index 0.
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                // A LinkageError from linking is cached too, so every later call rethrows that
                // same error through get() instead of trying again.
                linked = Linkage.keep(0, null, e);
            }
        }
        try {
            // get() throws a cached error before getTarget is reached.
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            // invokeExact needs the static types at this call to match the call site type exactly,
            // one Object and a void result, which is why arg0 is declared Object.
            target.invokeExact(arg0);
        } catch (Throwable e) {
            // pass throws e unchanged, whether checked or not. Its RuntimeException return type
            // only lets this line be written as a throw.
            throw Linkage.pass(e);
        }
    }

    /**
     * Caches in cell 1 a handle to a static method of ProgressWindow with the four-Object
     * bootstrap type. Every wrapper calls this while linking its own cell, but the lookup runs
     * only until cell 1 holds a result.
     */
    private static MethodHandle bootstrapHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(
                        ProgressWindow.class,
                        "",
                        bootstrapType()), null);
            } catch (ReflectiveOperationException e) {
                // Reflective failures are converted by Linkage.failure into LinkageErrors so they
                // can be cached and rethrown like errors from the JVM.
                linked = Linkage.keep(1, null, Linkage.failure(e));
            } catch (LinkageError e) {
                linked = Linkage.keep(1, null, e);
            }
        }
        // A cached error thrown here makes the calling wrapper's link step fail, and that wrapper
        // then caches the same LinkageError in its own cell.
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        // These four Object parameters and the Object result must match the declared signature of
        // bootstrap, or the findStatic lookup above fails.
        Class<?>[] parameterTypes = {Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameterTypes);
    }

    /**
     * Type of cells 0, 23 and 30, each taking one argument and returning nothing.
     */
    private static MethodType objectVoidType() {
        Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(void.class, parameterTypes);
    }

    /**
     * Uses cell 2 with a no-argument, String-returning type. The String cast in invokeExact
     * matches that return type exactly.
     */
    private static String systemLookAndFeelName() {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", noArgStringType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(2, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            return (String) target.invokeExact();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Return type String with no parameters, used only by cell 2.
     */
    private static MethodType noArgStringType() {
        Class<?>[] parameterTypes = {};
        return MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Uses cell 3. The (Object, String[])Path type lets the varargs-style String[] pass straight
     * through to the linked target.
     */
    private static Path getPath(Object arg0, String[] arg1) {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectStringArrayPathType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(3, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            return (Path) target.invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Used only by cell 3, so the Path result can be cast without adaptation at the invokeExact
     * call.
     */
    private static MethodType objectStringArrayPathType() {
        Class<?>[] parameterTypes = {Object.class, String[].class};
        return MethodType.methodType(Path.class, parameterTypes);
    }

    /**
     * Uses cell 4 with an (Object)String type, and show() feeds its result into getPath.
     */
    private static String resolveText(Object arg0) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectStringType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(4, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            return (String) target.invokeExact(arg0);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Used only by cell 4.
     */
    private static MethodType objectStringType() {
        Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Uses cell 5 and returns the linked target's result as an Image.
     */
    private static Image getImage(Object arg0, Object arg1) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectObjectImageType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(5, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            return (Image) target.invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Used only by cell 5.
     */
    private static MethodType objectObjectImageType() {
        Class<?>[] parameterTypes = {Object.class, Object.class};
        return MethodType.methodType(Image.class, parameterTypes);
    }

    /**
     * Uses cell 6 with a no-argument type returning Toolkit.
     */
    private static Toolkit getDefaultToolkit() {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", toolkitType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(6, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            return (Toolkit) target.invokeExact();
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Used only by cell 6.
     */
    private static MethodType toolkitType() {
        Class<?>[] parameterTypes = {};
        return MethodType.methodType(Toolkit.class, parameterTypes);
    }

    /**
     * Uses cell 7 with the shared two-Object void type.
     */
    private static void setIconImage(Object arg0, Object arg1) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(7, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Shared by cells 7, 8, 13, 14, 15, 16 and 22, which differ only in the method that bootstrap
     * resolves for each.
     */
    private static MethodType twoObjectVoidType() {
        Class<?>[] parameterTypes = {Object.class, Object.class};
        return MethodType.methodType(void.class, parameterTypes);
    }

    /**
     * Uses cell 8 and has the same shape as setIconImage, but its own cell, so it can link to a
     * different method.
     */
    private static void setTitle(Object arg0, Object arg1) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(8, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 9 and returns the linked result as a Container.
     */
    private static Container getContentPane(Object arg0) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectContainerType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(9, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            return (Container) target.invokeExact(arg0);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Used only by cell 9.
     */
    private static MethodType objectContainerType() {
        Class<?>[] parameterTypes = {Object.class};
        return MethodType.methodType(Container.class, parameterTypes);
    }

    /**
     * Uses cell 10. The primitive boolean in the type lets arg1 pass through invokeExact unboxed.
     */
    private static void setIndeterminate(Object arg0, boolean arg1) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectBooleanVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(10, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Shared by cells 10, 26, 27 and 28.
     */
    private static MethodType objectBooleanVoidType() {
        Class<?>[] parameterTypes = {Object.class, boolean.class};
        return MethodType.methodType(void.class, parameterTypes);
    }

    /**
     * Uses cell 11 with two int arguments after the target object.
     */
    private static void setGaps(Object arg0, int arg1, int arg2) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectIntIntVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(11, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1, arg2);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Shared by cells 11, 12 and 24.
     */
    private static MethodType objectIntIntVoidType() {
        Class<?>[] parameterTypes = {Object.class, int.class, int.class};
        return MethodType.methodType(void.class, parameterTypes);
    }

    /**
     * Uses cell 12, the same shape as setGaps with a separate cell.
     */
    private static void setPadding(Object arg0, int arg1, int arg2) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectIntIntVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(12, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1, arg2);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 13.
     */
    private static void setIconSize(Object arg0, Object arg1) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(13, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 14.
     */
    private static void setIconFont(Object arg0, Object arg1) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(14, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 15.
     */
    private static void setTextSize(Object arg0, Object arg1) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(15, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 16.
     */
    private static void setTextFont(Object arg0, Object arg1) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(16, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 17 with the three-Object type returning Component.
     */
    private static Component addIconLabel(Object arg0, Object arg1, Object arg2) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", threeObjectComponentType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(17, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            return (Component) target.invokeExact(arg0, arg1, arg2);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Shared by cells 17 to 21, the five add steps in show().
     */
    private static MethodType threeObjectComponentType() {
        Class<?>[] parameterTypes = {Object.class, Object.class, Object.class};
        return MethodType.methodType(Component.class, parameterTypes);
    }

    /**
     * Uses cell 18.
     */
    private static Component addTextLabel(Object arg0, Object arg1, Object arg2) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", threeObjectComponentType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(18, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            return (Component) target.invokeExact(arg0, arg1, arg2);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 19.
     */
    private static Component addTopPanel(Object arg0, Object arg1, Object arg2) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", threeObjectComponentType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(19, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            return (Component) target.invokeExact(arg0, arg1, arg2);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 20.
     */
    private static Component addBottomPanel(Object arg0, Object arg1, Object arg2) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", threeObjectComponentType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(20, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            return (Component) target.invokeExact(arg0, arg1, arg2);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 21.
     */
    private static Component addProgressBar(Object arg0, Object arg1, Object arg2) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", threeObjectComponentType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(21, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            return (Component) target.invokeExact(arg0, arg1, arg2);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 22. A null arg1 is passed through as is to the linked target.
     */
    private static void setLocationRelativeTo(Object arg0, Object arg1) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", twoObjectVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(22, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 23 with the one-Object void type.
     */
    private static void pack(Object arg0) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(23, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 24.
     */
    private static void setSize(Object arg0, int arg1, int arg2) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectIntIntVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(24, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1, arg2);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 25 with one int after the target object.
     */
    private static void setState(Object arg0, int arg1) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectIntVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(25, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Shared by cells 25 and 29.
     */
    private static MethodType objectIntVoidType() {
        Class<?>[] parameterTypes = {Object.class, int.class};
        return MethodType.methodType(void.class, parameterTypes);
    }

    /**
     * Uses cell 26.
     */
    private static void setResizable(Object arg0, boolean arg1) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectBooleanVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(26, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 27.
     */
    private static void setVisible(Object arg0, boolean arg1) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectBooleanVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(27, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 28.
     */
    private static void setAlwaysOnTop(Object arg0, boolean arg1) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectBooleanVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(28, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 29.
     */
    private static void setDefaultCloseOperation(Object arg0, int arg1) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectIntVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(29, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0, arg1);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Uses cell 30, the highest index, so the 31-slot array exactly covers indices 0 to 30.
     */
    private static void dispose(Object arg0) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30,
                        Linkage.callSite(bootstrapHandle(), MethodHandles.lookup(), "", objectVoidType(), ""),
                        null);
            } catch (LinkageError e) {
                linked = Linkage.keep(30, null, e);
            }
        }
        try {
            MethodHandle target = ((CallSite) linked.get()).getTarget();
            target.invokeExact(arg0);
        } catch (Throwable e) {
            throw Linkage.pass(e);
        }
    }

    /**
     * Кэш связанных точек вызова и ошибок связывания.
     */
    private static final class Linkage {
        /**
         * Index 1 holds the bootstrap handle and every other index holds one wrapper's call site.
         * Once a slot is set, keep never replaces it.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(31);
        /**
         * As this file calls keep, a stored entry carries either a value with a null error or a
         * null value with an error.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet stores only into an empty slot. If another thread stored first, its entry
         * is returned and this new one is dropped, so all callers see one result.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        Object get() {
            // A cached error is rethrown on every call, with the same instance each time.
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * args are the lookup, name, MethodType and data, matching bootstrap's four parameters.
         * The result must be a CallSite whose target type equals args[2]. Errors pass through
         * unchanged, and any other Throwable is wrapped in BootstrapMethodError with it as the
         * cause.
         */
        static Object callSite(MethodHandle bootstrap, Object... args) {
            try {
                Object site = bootstrap.invokeWithArguments(args);
                if (!(site instanceof CallSite cs)) {
                    throw new ClassCastException();
                }
                if (!cs.getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Requires a bootstrap handle with at least two parameters and a Lookup first, invokes it,
         * then passes the value through an identity handle for the class in args[2]. A value of
         * the wrong type therefore fails inside invoke and comes out as BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 ||
                        bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                Object value = bootstrap.invokeWithArguments(args);
                return MethodHandles.identity((Class<?>) args[2]).invoke(value);
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * A LinkageError cause is returned as is. Otherwise IllegalAccessException,
         * NoSuchMethodException and NoSuchFieldException map to their matching errors, and
         * anything else becomes IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError le) {
                return le;
            }
            LinkageError le = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                le = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                le = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                le = new NoSuchFieldError(e.getMessage());
            }
            // The new error's cause is the original cause if there is one, else the exception
            // itself. initCause succeeds because the message-only constructors leave the cause
            // unset.
            le.initCause(e.getCause() == null ? e : e.getCause());
            return le;
        }

        /**
         * The unchecked cast to T is erased, so the throw sends any Throwable, checked or not, to
         * the caller without wrapping, and the method never returns normally.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
