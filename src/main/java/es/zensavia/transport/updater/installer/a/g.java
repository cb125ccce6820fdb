/*
 * Builds a Swing panel with a label, a progress bar, a scroll pane and a text area, placed by a
 * GroupLayout whose horizontal and vertical groups are put together in the constructor. Each
 * component call the constructor makes goes through a private static helper. On first use, that
 * helper asks a shared bootstrap handle for a CallSite, stores either the site or the LinkageError
 * in its own slot of the LinkCell table, and then invokes the site's target with invokeExact. The
 * slots are static, so linking happens once per class, not once per panel. After construction,
 * accessors hand out the four components, and a(boolean) switches the label between two fonts
 * captured at the end of the constructor.
 */
package es.zensavia.transport.updater.installer.a;

import java.awt.Font;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

public final class g extends JPanel {
   /**
    * Both label fonts are fixed in the constructor from the font the label reports after layout
    * setup. boldFont adds the BOLD bit to that font's style and plainFont is that font object
    * itself, so a(boolean) can switch back and forth without deriving a new font each time.
    */
   private final Font boldFont;
   private final Font plainFont;
   /**
    * The component fields are set once in the constructor and returned unchanged by a() through
    * d(), so callers share the very instances the layout holds.
    */
   private JTextArea textArea;
   private JLabel label;
   private JProgressBar progressBar;
   private JScrollPane scrollPane;

   /**
    * The four components are created first because every later helper call and both layout groups
    * take them as arguments. The font fields are assigned last because they depend on the label's
    * font as it stands after all earlier calls.
    */
   public g() {
      this.label = new JLabel();
      this.progressBar = new JProgressBar();
      this.scrollPane = new JScrollPane();
      this.textArea = new JTextArea();
      // The label's initial text is whatever k$h.V returns for its argument.
      setText(this.label, k$h.V(""));
      setHorizontalAlignment(this.label, 3);
      // These calls pass the text area with false, 20, a new font, true and 5 in turn. Order
      // matters only for the font line, which reads the current font before replacing it.
      setEditable(this.textArea, false);
      setColumns(this.textArea, 20);
      // The new size is the base font's integer size plus two, computed as a float: a base size of
      // 12 gives 14.0F. Because the sum is a float, Java picks the float deriveFont overload (slot
      // 6), not the int overload in slot 35 that the constructor later uses for style. Writing 2
      // instead of 2.0F would route this call to the style overload.
      setTextAreaFont(this.textArea, deriveFont(getTextAreaFont(this.textArea), getFontSize(getBaseTextAreaFont(this.textArea)) + 2.0F));
      setLineWrap(this.textArea, true);
      setRows(this.textArea, 5);
      setViewportView(this.scrollPane, this.textArea);
      // The layout is tied to this panel and installed before any group is set, since a
      // GroupLayout only lays out the container it was created for.
      final GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      // The calls nest from the inside out. A leading parallel group gets the label and then the
      // progress bar, each with DEFAULT_SIZE minimum and preferred and Short.MAX_VALUE maximum so
      // they can stretch to full width, and then the scroll pane. That group sits in a sequential
      // group between the leading-gap and trailing-gap helpers, and the sequence goes into the
      // outer parallel group handed to setHorizontalGroup.
      setHorizontalGroup(
         layout,
         addHorizontalGroup(
            createHorizontalGroup(layout, GroupLayout.Alignment.LEADING),
            addTrailingGap(
               addGroupToSequence(
                  addLeadingGap(createSequentialGroup(layout)),
                  addScrollPaneToGroup(
                     addProgressBar(
                        addLabel(createLabelGroup(layout, GroupLayout.Alignment.LEADING), this.label, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE),
                        this.progressBar,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE
                     ),
                     this.scrollPane
                  )
               )
            )
         )
      );
      // The vertical sequence runs: gap, label, related gap, progress bar, related gap, scroll
      // pane. The progress bar's minimum and maximum are PREFERRED_SIZE with preferred 14, so in
      // GroupLayout terms its height stays at 14. The scroll pane gets DEFAULT_SIZE, 97 and
      // Short.MAX_VALUE, so it starts at 97 and takes up any extra height.
      setVerticalGroup(
         layout,
         addVerticalGroup(
            createVerticalGroup(layout, GroupLayout.Alignment.LEADING),
            addScrollPaneSized(
               addGapAfterProgressBar(
                  addProgressBarSized(
                     addGapAfterLabel(addLabelToSequence(addGapBeforeLabel(createVerticalSequentialGroup(layout)), this.label), LayoutStyle.ComponentPlacement.RELATED),
                     this.progressBar,
                     GroupLayout.PREFERRED_SIZE,
                     14,
                     GroupLayout.PREFERRED_SIZE
                  ),
                  LayoutStyle.ComponentPlacement.RELATED
               ),
               this.scrollPane,
               GroupLayout.DEFAULT_SIZE,
               97,
               Short.MAX_VALUE
            )
         )
      );
      // The style OR keeps any bits already set: a plain font (style 0) gives 0 | 1 = 1, and an
      // italic font (2) gives 3, bold italic.
      final Font font = getLabelFont(this.label);
      this.boldFont = deriveFont(font, getFontStyle(font) | Font.BOLD);
      this.plainFont = font;
   }

   /**
    * Each accessor returns the field itself, so changes a caller makes to the component show up in
    * this panel.
    */
   public final JTextArea a() {
      return this.textArea;
   }

   public final JLabel b() {
      return this.label;
   }

   public final JProgressBar c() {
      return this.progressBar;
   }

   public final JScrollPane d() {
      return this.scrollPane;
   }

   /**
    * Only the label is affected. True installs the bold font derived in the constructor and false
    * restores the original font, each through its own slot (37 and 38), so the first call of each
    * kind triggers linking.
    */
   public final void a(final boolean bold) {
      if (!bold) {
         setPlainFont(this.label, this.plainFont);
      } else {
         setBoldFont(this.label, this.boldFont);
      }
   }

   // Bootstrap for the call sites below: the member reference in the data argument is decoded
   // with a key taken from the first eight characters of the name argument.
   private static Object hZ(final Object lookup, final Object name, final Object type, final Object data) {
      // Any Exception thrown below ends in a BootstrapMethodError with no cause; that covers a bad
      // cast, a too-short name, a missing class or a missing member. Errors are not caught here.
      try {
         // The four state words start at zero on every call, so the same name and data always
         // decode to the same characters.
         int first = 0;
         int second = 0;
         int third = 0;
         int fourth = 0;
         int[] key = new int[4];

         char[] nameChars;
         // name and data may arrive either as a char array or as a String, and a failed array cast
         // falls back to toCharArray. When data is a char array it is decoded in place, so the
         // caller's array is overwritten.
         try {
            nameChars = (char[]) name;
         } catch (Exception notChars) {
            nameChars = ((String) name).toCharArray();
         }

         // Each key word packs two name characters, with the odd-indexed one in the high half:
         // characters 0x0061 and 0x0062 at positions 0 and 1 give key[0] = 0x00620061. A name
         // shorter than eight characters throws here.
         key[0] = nameChars[1] << 16 | nameChars[0];
         key[1] = nameChars[3] << 16 | nameChars[2];
         key[2] = nameChars[5] << 16 | nameChars[4];
         key[3] = nameChars[7] << 16 | nameChars[6];

         char[] chars;
         try {
            chars = (char[]) data;
         } catch (Exception notChars) {
            chars = ((String) data).toCharArray();
         }

         int index = 0;

         // Characters are decoded one at a time. The state words carry over between
         // eight-character blocks, so each block's mask depends on all the blocks before it.
         for(int length = chars.length; index < length; ++index) {
            // At the start of each block of eight, 48 rounds stir the state. second and first feed
            // on each other, and fourth and third likewise; each round adds a shifted mix plus the
            // key word at round % 4 plus the round number. Overflow simply wraps as int
            // arithmetic.
            if (index % 8 == 0) {
               for(int round = 0; round <= 47; ++round) {
                  second += first + (first << 6 ^ first >> 8) + (key[round % 4] + round);
                  first += second + (second << 6 ^ second >> 8) + (key[round % 4] + round);
                  fourth += third + (third << 6 ^ third >> 8) + (key[round % 4] + round);
                  third += fourth + (fourth << 6 ^ fourth >> 8) + (key[round % 4] + round);
               }
            }

            // Positions 0 and 4 in a block use first's upper half, 1 and 5 use second's low bits,
            // 2 and 6 use third's upper half, and 3 and 7 use fourth's low bits. The char cast
            // keeps the low 16 bits of the XOR, so each shifted word contributes its bits 16 to
            // 31.
            switch(index % 8) {
               case 0:
                  chars[index] = (char)(chars[index] ^ first >> 16);
                  break;
               case 1:
                  chars[index] = (char)(chars[index] ^ second);
                  break;
               case 2:
                  chars[index] = (char)(chars[index] ^ third >> 16);
                  break;
               case 3:
                  chars[index] = (char)(chars[index] ^ fourth);
                  break;
               case 4:
                  chars[index] = (char)(chars[index] ^ first >> 16);
                  break;
               case 5:
                  chars[index] = (char)(chars[index] ^ second);
                  break;
               case 6:
                  chars[index] = (char)(chars[index] ^ third >> 16);
                  break;
               case 7:
                  chars[index] = (char)(chars[index] ^ fourth);
            }
         }

         // The decoded text is laid out as follows. Index 0 holds a kind character and index 1 the
         // owner class name length n, with the class name at 2 through n+1. Index n+2 holds the
         // member name length m, the member name starts at n+3, and the rest is the method
         // descriptor. With n = 16 and m = 5, the name spans 19 to 23 and the descriptor starts at
         // 24.
         final Class owner = Class.forName(new String(chars, 2, chars[1]));
         MethodHandle handle;
         // One specific kind character selects a static lookup; any other value is looked up as a
         // virtual method on the owner class. Both branches parse the descriptor with this class's
         // loader, so every type it names must be visible there.
         switch(chars[0]) {
            case '¸':
               handle = ((MethodHandles.Lookup) lookup).findStatic(
                  owner,
                  new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                  MethodType.fromMethodDescriptorString(
                     new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), g.class.getClassLoader()
                  )
               );
               break;
            default:
               handle = ((MethodHandles.Lookup) lookup).findVirtual(
                  owner,
                  new String(chars, chars[1] + 3, chars[chars[1] + 2]),
                  MethodType.fromMethodDescriptorString(
                     new String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), g.class.getClassLoader()
                  )
               );
         }

         // asType adapts the found handle to the call type the caller asked for, so a target with
         // concrete receiver and argument types can be invoked with Object parameters. A
         // ConstantCallSite never relinks.
         return new ConstantCallSite(handle.asType((MethodType) type));
      } catch (Exception failure) {
         throw new BootstrapMethodError();
      }
   }

   /**
    * Slot 0. Like every helper below, it reads its slot and links only when the slot is empty. It
    * then uses whatever the first successful keep stored, so concurrent first calls end up sharing
    * one call site.
    */
   private static void setText(final Object label, final Object text) {
      LinkCell linked = LinkCell.cells.get(0);
      if (linked == null) {
         try {
            // The bootstrap receives this class's lookup, a name, the (Object,Object)void type and
            // a data argument. LinkCell.site checks that the returned site's target has exactly
            // that type.
            linked = LinkCell.keep(0, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", setterType(), ""), null);
         } catch (LinkageError error) {
            // A LinkageError from linking is cached too, so later calls rethrow the same error
            // instead of trying to link again.
            linked = LinkCell.keep(0, null, error);
         }
      }
      // invokeExact needs the static argument and return types here to equal the target type,
      // which is why the parameters are declared Object and the call yields void.
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(label, text);
      } catch (Throwable thrown) {
         // pass rethrows any Throwable from the target unchanged, checked or not; the throw
         // keyword only tells the compiler that the method ends here.
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 1 holds a MethodHandle rather than a CallSite. It is found once as a static method of
    * this class with the type bootstrapType builds, and every helper shares it.
    */
   private static MethodHandle bootstrapHandle() {
      LinkCell linked = LinkCell.cells.get(1);
      if (linked == null) {
         try {
            linked = LinkCell.keep(1, MethodHandles.lookup().findStatic(g.class, "", bootstrapType()), null);
         } catch (ReflectiveOperationException error) {
            // A reflective failure becomes the matching LinkageError through LinkCell.failure and
            // is cached, so every helper that links afterwards fails the same way.
            linked = LinkCell.keep(1, null, LinkCell.failure(error));
         } catch (LinkageError error) {
            linked = LinkCell.keep(1, null, error);
         }
      }
      // If lookup failed, get throws the cached error. The calling helper's LinkageError handler
      // catches it and stores it in that helper's slot as well.
      return (MethodHandle) linked.get();
   }

   /**
    * Four Object parameters and an Object result, matching the parameter and return types of hZ.
    */
   private static MethodType bootstrapType() {
      final Class lookup = Object.class;
      final Class name = Object.class;
      final Class type = Object.class;
      final Class data = Object.class;
      return MethodType.methodType(Object.class, lookup, name, type, data);
   }

   /**
    * (Object,Object)void, the type shared by every two-argument helper with no result. This same
    * MethodType is what site compares the target's type against.
    */
   private static MethodType setterType() {
      final Class receiver = Object.class;
      final Class argument = Object.class;
      return MethodType.methodType(Void.TYPE, receiver, argument);
   }

   /**
    * Slot 2, using the (Object,int)void type so the int passes through unboxed.
    */
   private static void setHorizontalAlignment(final Object label, final int alignment) {
      LinkCell linked = LinkCell.cells.get(2);
      if (linked == null) {
         try {
            linked = LinkCell.keep(2, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", intSetterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(2, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(label, alignment);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Shared by the int setters in slots 2, 4 and 11.
    */
   private static MethodType intSetterType() {
      final Class receiver = Object.class;
      final Class argument = Integer.TYPE;
      return MethodType.methodType(Void.TYPE, receiver, argument);
   }

   /**
    * Slot 3. The boolean crosses invokeExact as a primitive, matching booleanSetterType.
    */
   private static void setEditable(final Object textArea, final boolean editable) {
      LinkCell linked = LinkCell.cells.get(3);
      if (linked == null) {
         try {
            linked = LinkCell.keep(3, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanSetterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(3, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(textArea, editable);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Shared by slots 3 and 10.
    */
   private static MethodType booleanSetterType() {
      final Class receiver = Object.class;
      final Class argument = Boolean.TYPE;
      return MethodType.methodType(Void.TYPE, receiver, argument);
   }

   /**
    * Slot 4, with the same type and pattern as slot 2.
    */
   private static void setColumns(final Object textArea, final int columns) {
      LinkCell linked = LinkCell.cells.get(4);
      if (linked == null) {
         try {
            linked = LinkCell.keep(4, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", intSetterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(4, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(textArea, columns);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 5, sharing the two-Object setter type; the Font argument is passed as an Object.
    */
   private static void setTextAreaFont(final Object textArea, final Object font) {
      LinkCell linked = LinkCell.cells.get(5);
      if (linked == null) {
         try {
            linked = LinkCell.keep(5, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", setterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(5, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(textArea, font);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 6, the float overload. The constructor reaches it only through the float sum in the text
    * area font line.
    */
   private static Font deriveFont(final Object font, final float size) {
      LinkCell linked = LinkCell.cells.get(6);
      if (linked == null) {
         try {
            linked = LinkCell.keep(6, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", floatFontType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(6, null, error);
         }
      }
      try {
         // The (Font) cast is part of the invokeExact signature, not a plain cast. Without it the
         // symbolic return type would be Object, no longer matching floatFontType, and the call
         // would throw WrongMethodTypeException.
         return (Font) ((CallSite) linked.get()).getTarget().invokeExact(font, size);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   private static MethodType floatFontType() {
      final Class receiver = Object.class;
      final Class argument = Float.TYPE;
      return MethodType.methodType(Font.class, receiver, argument);
   }

   /**
    * Slot 7, typed Object to Font. The constructor reads it once, for the font that gets resized.
    */
   private static Font getTextAreaFont(final Object textArea) {
      LinkCell linked = LinkCell.cells.get(7);
      if (linked == null) {
         try {
            linked = LinkCell.keep(7, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", fontGetterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(7, null, error);
         }
      }
      try {
         return (Font) ((CallSite) linked.get()).getTarget().invokeExact(textArea);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   private static MethodType fontGetterType() {
      final Class receiver = Object.class;
      return MethodType.methodType(Font.class, receiver);
   }

   /**
    * Slot 8. The (int) cast fixes the invokeExact return type to int, as intGetterType requires.
    */
   private static int getFontSize(final Object font) {
      LinkCell linked = LinkCell.cells.get(8);
      if (linked == null) {
         try {
            linked = LinkCell.keep(8, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", intGetterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(8, null, error);
         }
      }
      try {
         return (int) ((CallSite) linked.get()).getTarget().invokeExact(font);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Shared by slots 8 and 36.
    */
   private static MethodType intGetterType() {
      final Class receiver = Object.class;
      return MethodType.methodType(Integer.TYPE, receiver);
   }

   /**
    * Slot 9. In the constructor its result supplies the size, while slot 7's result is the font
    * that gets resized.
    */
   private static Font getBaseTextAreaFont(final Object textArea) {
      LinkCell linked = LinkCell.cells.get(9);
      if (linked == null) {
         try {
            linked = LinkCell.keep(9, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", fontGetterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(9, null, error);
         }
      }
      try {
         return (Font) ((CallSite) linked.get()).getTarget().invokeExact(textArea);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 10, the second user of booleanSetterType.
    */
   private static void setLineWrap(final Object textArea, final boolean wrap) {
      LinkCell linked = LinkCell.cells.get(10);
      if (linked == null) {
         try {
            linked = LinkCell.keep(10, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", booleanSetterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(10, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(textArea, wrap);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 11, the third user of intSetterType.
    */
   private static void setRows(final Object textArea, final int rows) {
      LinkCell linked = LinkCell.cells.get(11);
      if (linked == null) {
         try {
            linked = LinkCell.keep(11, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", intSetterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(11, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(textArea, rows);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 12, passing the scroll pane and the text area as Objects.
    */
   private static void setViewportView(final Object scrollPane, final Object view) {
      LinkCell linked = LinkCell.cells.get(12);
      if (linked == null) {
         try {
            linked = LinkCell.keep(12, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", setterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(12, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(scrollPane, view);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 13. It is called once, with the finished outer horizontal group, after all the nested
    * groups are built.
    */
   private static void setHorizontalGroup(final Object layout, final Object group) {
      LinkCell linked = LinkCell.cells.get(13);
      if (linked == null) {
         try {
            linked = LinkCell.keep(13, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", setterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(13, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(layout, group);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 14. It returns a ParallelGroup, and the constructor's outermost horizontal call yields
    * the group passed on to slot 13.
    */
   private static GroupLayout.ParallelGroup addHorizontalGroup(final Object group, final Object child) {
      LinkCell linked = LinkCell.cells.get(14);
      if (linked == null) {
         try {
            linked = LinkCell.keep(14, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", parallelGroupType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(14, null, error);
         }
      }
      try {
         return (GroupLayout.ParallelGroup) ((CallSite) linked.get()).getTarget().invokeExact(group, child);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Two Object parameters returning ParallelGroup; used by slots 14, 15, 20, 23, 25 and 26.
    */
   private static MethodType parallelGroupType() {
      final Class receiver = Object.class;
      return MethodType.methodType(GroupLayout.ParallelGroup.class, receiver, receiver);
   }

   /**
    * Slot 15, called with the layout and LEADING alignment to start the outer horizontal group.
    */
   private static GroupLayout.ParallelGroup createHorizontalGroup(final Object layout, final Object alignment) {
      LinkCell linked = LinkCell.cells.get(15);
      if (linked == null) {
         try {
            linked = LinkCell.keep(15, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", parallelGroupType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(15, null, error);
         }
      }
      try {
         return (GroupLayout.ParallelGroup) ((CallSite) linked.get()).getTarget().invokeExact(layout, alignment);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 16. It takes only the group, so whatever it adds is given no explicit size.
    */
   private static GroupLayout.SequentialGroup addTrailingGap(final Object group) {
      LinkCell linked = LinkCell.cells.get(16);
      if (linked == null) {
         try {
            linked = LinkCell.keep(16, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", sequentialGetterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(16, null, error);
         }
      }
      try {
         return (GroupLayout.SequentialGroup) ((CallSite) linked.get()).getTarget().invokeExact(group);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * One Object parameter returning SequentialGroup; used by slots 16, 18, 19, 32 and 33.
    */
   private static MethodType sequentialGetterType() {
      final Class receiver = Object.class;
      return MethodType.methodType(GroupLayout.SequentialGroup.class, receiver);
   }

   /**
    * Slot 17, adding the parallel component group to the horizontal sequence.
    */
   private static GroupLayout.SequentialGroup addGroupToSequence(final Object group, final Object child) {
      LinkCell linked = LinkCell.cells.get(17);
      if (linked == null) {
         try {
            linked = LinkCell.keep(17, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", sequentialGroupType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(17, null, error);
         }
      }
      try {
         return (GroupLayout.SequentialGroup) ((CallSite) linked.get()).getTarget().invokeExact(group, child);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Object and Object to SequentialGroup; used by slots 17, 28, 30 and 31.
    */
   private static MethodType sequentialGroupType() {
      final Class receiver = Object.class;
      final Class argument = Object.class;
      return MethodType.methodType(GroupLayout.SequentialGroup.class, receiver, argument);
   }

   /**
    * Slot 18. It is called first on the fresh sequence, so its gap comes before the components.
    */
   private static GroupLayout.SequentialGroup addLeadingGap(final Object group) {
      LinkCell linked = LinkCell.cells.get(18);
      if (linked == null) {
         try {
            linked = LinkCell.keep(18, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", sequentialGetterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(18, null, error);
         }
      }
      try {
         return (GroupLayout.SequentialGroup) ((CallSite) linked.get()).getTarget().invokeExact(group);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 19. The horizontal sequence starts from the layout itself.
    */
   private static GroupLayout.SequentialGroup createSequentialGroup(final Object layout) {
      LinkCell linked = LinkCell.cells.get(19);
      if (linked == null) {
         try {
            linked = LinkCell.keep(19, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", sequentialGetterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(19, null, error);
         }
      }
      try {
         return (GroupLayout.SequentialGroup) ((CallSite) linked.get()).getTarget().invokeExact(layout);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 20, adding the scroll pane last in the parallel group, with no size arguments.
    */
   private static GroupLayout.ParallelGroup addScrollPaneToGroup(final Object group, final Object component) {
      LinkCell linked = LinkCell.cells.get(20);
      if (linked == null) {
         try {
            linked = LinkCell.keep(20, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", parallelGroupType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(20, null, error);
         }
      }
      try {
         return (GroupLayout.ParallelGroup) ((CallSite) linked.get()).getTarget().invokeExact(group, component);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 21. The three ints follow the component in min, preferred, max order, matching
    * parallelSizedType.
    */
   private static GroupLayout.ParallelGroup addProgressBar(final Object group, final Object component, final int min, final int preferred, final int max) {
      LinkCell linked = LinkCell.cells.get(21);
      if (linked == null) {
         try {
            linked = LinkCell.keep(21, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", parallelSizedType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(21, null, error);
         }
      }
      try {
         return (GroupLayout.ParallelGroup) ((CallSite) linked.get()).getTarget().invokeExact(group, component, min, preferred, max);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Object, Object and three ints to ParallelGroup; used by slots 21 and 22.
    */
   private static MethodType parallelSizedType() {
      final Class receiver = Object.class;
      final Class argument = Object.class;
      final Class size = Integer.TYPE;
      return MethodType.methodType(GroupLayout.ParallelGroup.class, receiver, argument, size, size, size);
   }

   /**
    * Slot 22, the innermost horizontal call, so the label is the first component added.
    */
   private static GroupLayout.ParallelGroup addLabel(final Object group, final Object component, final int min, final int preferred, final int max) {
      LinkCell linked = LinkCell.cells.get(22);
      if (linked == null) {
         try {
            linked = LinkCell.keep(22, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", parallelSizedType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(22, null, error);
         }
      }
      try {
         return (GroupLayout.ParallelGroup) ((CallSite) linked.get()).getTarget().invokeExact(group, component, min, preferred, max);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 23, called with the layout and LEADING alignment to start the inner parallel group.
    */
   private static GroupLayout.ParallelGroup createLabelGroup(final Object layout, final Object alignment) {
      LinkCell linked = LinkCell.cells.get(23);
      if (linked == null) {
         try {
            linked = LinkCell.keep(23, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", parallelGroupType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(23, null, error);
         }
      }
      try {
         return (GroupLayout.ParallelGroup) ((CallSite) linked.get()).getTarget().invokeExact(layout, alignment);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 24, the vertical counterpart of slot 13, called once with the finished vertical group.
    */
   private static void setVerticalGroup(final Object layout, final Object group) {
      LinkCell linked = LinkCell.cells.get(24);
      if (linked == null) {
         try {
            linked = LinkCell.keep(24, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", setterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(24, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(layout, group);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 25, joining the vertical sequence to the outer parallel group.
    */
   private static GroupLayout.ParallelGroup addVerticalGroup(final Object group, final Object child) {
      LinkCell linked = LinkCell.cells.get(25);
      if (linked == null) {
         try {
            linked = LinkCell.keep(25, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", parallelGroupType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(25, null, error);
         }
      }
      try {
         return (GroupLayout.ParallelGroup) ((CallSite) linked.get()).getTarget().invokeExact(group, child);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 26, starting the outer vertical group with LEADING alignment.
    */
   private static GroupLayout.ParallelGroup createVerticalGroup(final Object layout, final Object alignment) {
      LinkCell linked = LinkCell.cells.get(26);
      if (linked == null) {
         try {
            linked = LinkCell.keep(26, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", parallelGroupType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(26, null, error);
         }
      }
      try {
         return (GroupLayout.ParallelGroup) ((CallSite) linked.get()).getTarget().invokeExact(layout, alignment);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 27. It is the last vertical call, which puts the scroll pane at the bottom of the
    * sequence.
    */
   private static GroupLayout.SequentialGroup addScrollPaneSized(final Object group, final Object component, final int min, final int preferred, final int max) {
      LinkCell linked = LinkCell.cells.get(27);
      if (linked == null) {
         try {
            linked = LinkCell.keep(27, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", sequentialSizedType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(27, null, error);
         }
      }
      try {
         return (GroupLayout.SequentialGroup) ((CallSite) linked.get()).getTarget().invokeExact(group, component, min, preferred, max);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Object, Object and three ints to SequentialGroup; used by slots 27 and 29.
    */
   private static MethodType sequentialSizedType() {
      final Class receiver = Object.class;
      final Class argument = Object.class;
      final Class size = Integer.TYPE;
      return MethodType.methodType(GroupLayout.SequentialGroup.class, receiver, argument, size, size, size);
   }

   /**
    * Slot 28, with a LayoutStyle.ComponentPlacement passed as an Object.
    */
   private static GroupLayout.SequentialGroup addGapAfterProgressBar(final Object group, final Object placement) {
      LinkCell linked = LinkCell.cells.get(28);
      if (linked == null) {
         try {
            linked = LinkCell.keep(28, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", sequentialGroupType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(28, null, error);
         }
      }
      try {
         return (GroupLayout.SequentialGroup) ((CallSite) linked.get()).getTarget().invokeExact(group, placement);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 29, adding the progress bar with its fixed-height size arguments.
    */
   private static GroupLayout.SequentialGroup addProgressBarSized(final Object group, final Object component, final int min, final int preferred, final int max) {
      LinkCell linked = LinkCell.cells.get(29);
      if (linked == null) {
         try {
            linked = LinkCell.keep(29, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", sequentialSizedType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(29, null, error);
         }
      }
      try {
         return (GroupLayout.SequentialGroup) ((CallSite) linked.get()).getTarget().invokeExact(group, component, min, preferred, max);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 30, the related gap between the label and the progress bar.
    */
   private static GroupLayout.SequentialGroup addGapAfterLabel(final Object group, final Object placement) {
      LinkCell linked = LinkCell.cells.get(30);
      if (linked == null) {
         try {
            linked = LinkCell.keep(30, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", sequentialGroupType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(30, null, error);
         }
      }
      try {
         return (GroupLayout.SequentialGroup) ((CallSite) linked.get()).getTarget().invokeExact(group, placement);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 31, adding the label with no size arguments.
    */
   private static GroupLayout.SequentialGroup addLabelToSequence(final Object group, final Object component) {
      LinkCell linked = LinkCell.cells.get(31);
      if (linked == null) {
         try {
            linked = LinkCell.keep(31, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", sequentialGroupType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(31, null, error);
         }
      }
      try {
         return (GroupLayout.SequentialGroup) ((CallSite) linked.get()).getTarget().invokeExact(group, component);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 32, applied to the fresh vertical sequence before the label.
    */
   private static GroupLayout.SequentialGroup addGapBeforeLabel(final Object group) {
      LinkCell linked = LinkCell.cells.get(32);
      if (linked == null) {
         try {
            linked = LinkCell.keep(32, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", sequentialGetterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(32, null, error);
         }
      }
      try {
         return (GroupLayout.SequentialGroup) ((CallSite) linked.get()).getTarget().invokeExact(group);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 33, creating the vertical sequence from the layout.
    */
   private static GroupLayout.SequentialGroup createVerticalSequentialGroup(final Object layout) {
      LinkCell linked = LinkCell.cells.get(33);
      if (linked == null) {
         try {
            linked = LinkCell.keep(33, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", sequentialGetterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(33, null, error);
         }
      }
      try {
         return (GroupLayout.SequentialGroup) ((CallSite) linked.get()).getTarget().invokeExact(layout);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 34. It is read after both layout groups are set, and its result is stored as plainFont.
    */
   private static Font getLabelFont(final Object label) {
      LinkCell linked = LinkCell.cells.get(34);
      if (linked == null) {
         try {
            linked = LinkCell.keep(34, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", fontGetterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(34, null, error);
         }
      }
      try {
         return (Font) ((CallSite) linked.get()).getTarget().invokeExact(label);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 35, the int overload, which the constructor reaches with a style value, unlike slot 6's
    * float size.
    */
   private static Font deriveFont(final Object font, final int style) {
      LinkCell linked = LinkCell.cells.get(35);
      if (linked == null) {
         try {
            linked = LinkCell.keep(35, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", intFontType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(35, null, error);
         }
      }
      try {
         return (Font) ((CallSite) linked.get()).getTarget().invokeExact(font, style);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Used only by slot 35.
    */
   private static MethodType intFontType() {
      final Class receiver = Object.class;
      final Class argument = Integer.TYPE;
      return MethodType.methodType(Font.class, receiver, argument);
   }

   /**
    * Slot 36, supplying the style bits that are ORed with Font.BOLD.
    */
   private static int getFontStyle(final Object font) {
      LinkCell linked = LinkCell.cells.get(36);
      if (linked == null) {
         try {
            linked = LinkCell.keep(36, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", intGetterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(36, null, error);
         }
      }
      try {
         return (int) ((CallSite) linked.get()).getTarget().invokeExact(font);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 37, used only by a(true).
    */
   private static void setBoldFont(final Object label, final Object font) {
      LinkCell linked = LinkCell.cells.get(37);
      if (linked == null) {
         try {
            linked = LinkCell.keep(37, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", setterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(37, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(label, font);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   /**
    * Slot 38, used only by a(false).
    */
   private static void setPlainFont(final Object label, final Object font) {
      LinkCell linked = LinkCell.cells.get(38);
      if (linked == null) {
         try {
            linked = LinkCell.keep(38, LinkCell.site(bootstrapHandle(), MethodHandles.lookup(), "", setterType(), ""), null);
         } catch (LinkageError error) {
            linked = LinkCell.keep(38, null, error);
         }
      }
      try {
         ((CallSite) linked.get()).getTarget().invokeExact(label, font);
      } catch (Throwable thrown) {
         throw LinkCell.pass(thrown);
      }
   }

   // Lazily linked call sites, one slot each; a linkage failure is kept and rethrown on every use.
   private static final class LinkCell {
      /**
       * Thirty-nine slots, numbered 0 to 38, each claimed by exactly one helper. A slot stays null
       * until its first call and is never cleared.
       */
      static final AtomicReferenceArray<LinkCell> cells = new AtomicReferenceArray<>(39);
      final Object value;
      final LinkageError error;

      /**
       * Only one of the two fields is set: keep is called with a null error on success and a null
       * value on failure.
       */
      LinkCell(final Object value, final LinkageError error) {
         this.value = value;
         this.error = error;
      }

      /**
       * compareAndSet lets only the first writer install a cell. A thread that loses the race
       * drops its own cell and returns the winner's, so all callers share one result, error
       * included.
       */
      static LinkCell keep(final int cell, final Object value, final LinkageError error) {
         cells.compareAndSet(cell, null, new LinkCell(value, error));
         return cells.get(cell);
      }

      /**
       * Returns the linked object or throws the stored error; the error is the same instance on
       * every call.
       */
      Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      /**
       * The arguments are the lookup, the name, the expected MethodType and the data, in that
       * order, so index 2 is the type the target must match.
       */
      static Object site(final MethodHandle bootstrap, final Object... arguments) {
         try {
            final Object made = bootstrap.invokeWithArguments(arguments);
            // A non-CallSite result is reported as ClassCastException and a type mismatch as
            // WrongMethodTypeException. Both are then wrapped in BootstrapMethodError by the catch
            // below.
            if (!(made instanceof CallSite)) {
               throw new ClassCastException();
            } else if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
               throw new WrongMethodTypeException();
            } else {
               return made;
            }
         } catch (Error error) {
            // Errors, including LinkageErrors from the bootstrap, pass through unchanged so the
            // calling helpers can cache them.
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      static Object constant(final MethodHandle bootstrap, final Object... arguments) {
         try {
            if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
               throw new BootstrapMethodError();
            } else {
               return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      /**
       * Turns a reflective exception into a LinkageError. If the exception's cause is already a
       * LinkageError, that cause is returned as is.
       */
      static LinkageError failure(final ReflectiveOperationException thrown) {
         if (thrown.getCause() instanceof LinkageError) {
            return (LinkageError)thrown.getCause();
         } else {
            // Starts from IncompatibleClassChangeError, and each later test that matches replaces
            // it. So NoSuchMethodException becomes NoSuchMethodError, while an unmatched subtype
            // stays IncompatibleClassChangeError.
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

            // The cause is the original exception's cause when there is one, otherwise the
            // exception itself, so the stack trace reaches back to the reflective failure.
            error.initCause(thrown.getCause() != null ? thrown.getCause() : thrown);
            return error;
         }
      }

      /**
       * The cast to T is erased, so the original Throwable is thrown as is, even a checked one,
       * without being declared. The RuntimeException return type only lets callers write throw in
       * front of the call.
       */
      static <T extends Throwable> RuntimeException pass(final Throwable thrown) throws T {
         throw (T) thrown;
      }
   }
}
