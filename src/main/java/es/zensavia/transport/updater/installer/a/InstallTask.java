/*
 * Runs an install step on a background thread and then updates the owner's widgets on the Swing
 * event thread. doInBackground calls install, which runs beginInstall with the owner and then
 * runInstall with owner.a and the password, and stores any Exception in installError. done reads
 * that field to pick a success or a failure branch. Every install and widget call goes through a
 * private static helper that links a call site once through bootstrapHandle and uq, caches it in a
 * numbered slot of CallSiteCell.cells, and then invokes the site's target with invokeExact.
 */
package es.zensavia.transport.updater.installer.a;

final class InstallTask extends javax.swing.SwingWorker {
  /**
   * The n instance both phases act on: its a field is passed to runInstall and showError, and done
   * passes the owner itself to the getters that return its label and check boxes.
   */
  private n owner;
  /**
   * The constructor stores this array reference as given, and runInstall receives that same array.
   */
  private final char[] password;
  /**
   * Set by install on the worker thread and read by done on the event thread; SwingWorker runs
   * done only after doInBackground returns, so the read sees the write. Null selects the success
   * branch.
   */
  private java.lang.Exception installError;

  InstallTask(n instance, char[] password) {
    this.owner = instance;
    this.password = password;
  }

  /**
   * beginInstall runs first, so if it throws, runInstall is skipped and the exception is recorded.
   * Only Exception is caught; the method returns null because the result type is Void.
   */
  private java.lang.Void install() {
    try {
      beginInstall(owner);
      runInstall(owner.a, password);
    } catch (java.lang.Exception e) {
      // Stored before logging, so done still takes the failure branch even if the log call's
      // message lookup misbehaves after this line.
      installError = e;
      m.b.error(e$m.f(""), e);
    }
    return null;
  }

  /**
   * Decodes the target descriptor from the data with the key and links the call site to that method.
   */
  private static java.lang.Object uq(java.lang.Object lookup, java.lang.Object key, java.lang.Object type, java.lang.Object data) {
    // State 0 links the call site and returns it. Any Exception moves the state to 3, and the next
    // pass of the loop reaches default and throws BootstrapMethodError.
    int state = 0;
    while (true) {
      switch (state) {
        case 0:
        java.lang.invoke.MethodHandle handle;
        try {
          int mixA = 0, mixB = 0, mixC = 0, mixD = 0;
          int[] keyWords = new int[4];
          char[] keyChars;
          // keyState is set to 2 before the cast. If key is not a char[], the ClassCastException
          // is caught, the loop repeats and the default branch reads key as a String instead.
          int keyState = 0;
          while (true) {
            switch (keyState) {
              case 0:
              try {
                keyState = 2;
                keyChars = (char[]) key;
                break;
              } catch (java.lang.Exception e) {
                continue;
              }
              default:
              keyChars = ((java.lang.String) key).toCharArray();
              break;
            }
            break;
          }
          // Packs pairs of key chars into four 32-bit words, with the odd-index char in the high
          // half; chars 0x0001 and 0x0002 give 0x00020001. A key shorter than 8 chars throws
          // ArrayIndexOutOfBoundsException, which ends in BootstrapMethodError.
          keyWords[0] = (keyChars[1] << 16) | keyChars[0];
          keyWords[1] = (keyChars[3] << 16) | keyChars[2];
          keyWords[2] = (keyChars[5] << 16) | keyChars[4];
          keyWords[3] = (keyChars[7] << 16) | keyChars[6];
          // Same cast-then-String fallback as for the key. A char[] argument is decoded in place,
          // while a String argument yields a fresh array from toCharArray.
          int dataState = 0;
          char[] chars;
          while (true) {
            switch (dataState) {
              case 0:
              try {
                dataState += 2;
                chars = (char[]) data;
                break;
              } catch (java.lang.Exception e) {
                continue;
              }
              default:
              chars = ((java.lang.String) data).toCharArray();
              break;
            }
            break;
          }
          // The four mix words start at zero and are never reset, so each block of 8 chars depends
          // on every block before it.
          for (int i = 0; i < chars.length; i++) {
            if (i % 8 == 0) {
              int round = 0;
              // Runs 48 rounds (0 through 47) at the start of each 8-char block; each round cycles
              // through the key words by round % 4 and adds the round number.
              while (round <= 47) {
                mixB += mixA + ((mixA << 6) ^ (mixA >> 8)) + (keyWords[round % 4] + round);
                mixA += mixB + ((mixB << 6) ^ (mixB >> 8)) + (keyWords[round % 4] + round);
                mixD += mixC + ((mixC << 6) ^ (mixC >> 8)) + (keyWords[round % 4] + round);
                mixC += mixD + ((mixD << 6) ^ (mixD >> 8)) + (keyWords[round % 4] + round);
                round++;
              }
            }
            // Each char is XORed with 16 bits of one mix word: the top half of mixA or mixC, or
            // the low half of mixB or mixD. Positions 4 to 7 reuse the masks of positions 0 to 3,
            // so chars i and i+4 of a block share a mask.
            switch (i % 8) {
              case 0:
              chars[i] ^= (char)(mixA >> 16);
              break;
              case 1:
              chars[i] ^= (char)(mixB);
              break;
              case 2:
              chars[i] ^= (char)(mixC >> 16);
              break;
              case 3:
              chars[i] ^= (char)(mixD);
              break;
              case 4:
              chars[i] ^= (char)(mixA >> 16);
              break;
              case 5:
              chars[i] ^= (char)(mixB);
              break;
              case 6:
              chars[i] ^= (char)(mixC >> 16);
              break;
              case 7:
              chars[i] ^= (char)(mixD);
              break;
            }
          }
          // The decoded layout is: chars[0] is a selector, chars[1] is the class-name length n,
          // and the class name follows from index 2. Class.forName failures are
          // ReflectiveOperationExceptions and so reach the catch below.
          java.lang.Class targetClass = java.lang.Class.forName(new java.lang.String(chars, 2, chars[1]));
          java.lang.invoke.MethodHandle found;
          // chars[n+2] holds the method-name length m, the name starts at n+3, and the descriptor
          // runs from n+m+3 to the end. With n=3 and m=2, the name is chars[6..7] and the
          // descriptor starts at index 8.
          switch(chars[0]) {
            // A selector of 184 resolves a static method; any other value resolves an instance
            // method.
            case 184:
            found = ((java.lang.invoke.MethodHandles.Lookup)lookup).findStatic(targetClass, new java.lang.String(chars, chars[1] + 3, chars[chars[1] + 2]), java.lang.invoke.MethodType.fromMethodDescriptorString(new java.lang.String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), InstallTask.class.getClassLoader()));
            break;
            default:
            found = ((java.lang.invoke.MethodHandles.Lookup)lookup).findVirtual(targetClass, new java.lang.String(chars, chars[1] + 3, chars[chars[1] + 2]), java.lang.invoke.MethodType.fromMethodDescriptorString(new java.lang.String(chars, chars[1] + chars[chars[1] + 2] + 3, chars.length - (chars[1] + chars[chars[1] + 2] + 3)), InstallTask.class.getClassLoader()));
            break;
          }
          // asType adapts the resolved handle to the type requested at the call site. A mismatch
          // throws WrongMethodTypeException, a RuntimeException, which takes the same failure
          // path.
          handle = found.asType((java.lang.invoke.MethodType) type);
        } catch (java.lang.Exception e) {
          state = 3;
          break;
        }
        // A ConstantCallSite fixes the target once, so later invocations through the cached site
        // never re-resolve.
        return new java.lang.invoke.ConstantCallSite(handle);
        default:
        throw new java.lang.BootstrapMethodError();
      }
    }
  }

  /**
   * The helper pattern, shared by every helper below: read the slot, link through bootstrapHandle
   * only if the slot is empty, cache either the site or its LinkageError, then invoke the target
   * with the exact type used at link time.
   */
  private static void beginInstall(java.lang.Object arg0) {
    // Slot 0 is this helper's. If two threads link at once, keep retains only the first cell, so
    // both threads end up invoking the same site.
    CallSiteCell cell = CallSiteCell.cells.get(0);
    if (cell == null) {
      try {
        // CallSiteCell.site receives the lookup, a name, the MethodType and one more argument, and
        // rejects a site whose target type differs from this MethodType.
        cell = CallSiteCell.keep(0, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(void.class, java.lang.Object.class), ""), null);
      } catch (java.lang.LinkageError e) {
        // Caching the error means every later call rethrows the same LinkageError from get without
        // retrying the link.
        cell = CallSiteCell.keep(0, null, e);
      }
    }
    try {
      // invokeExact needs the exact (Object)void type; site has already checked that the target
      // has this type.
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      mh.invokeExact(arg0);
    } catch (java.lang.Throwable e) {
      // pass rethrows the original throwable unchanged, including checked ones, without wrapping
      // it.
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 1 holds a MethodHandle, not a call site, and every other helper passes it to
   * CallSiteCell.site. A failed lookup is cached, so all helpers then fail with the same
   * LinkageError.
   */
  private static java.lang.invoke.MethodHandle bootstrapHandle() {
    CallSiteCell cell = CallSiteCell.cells.get(1);
    if (cell == null) {
      try {
        // Looks up a static method of this class taking four Objects and returning Object, the
        // shape that uq has.
        cell = CallSiteCell.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(InstallTask.class, "", java.lang.invoke.MethodType.methodType(java.lang.Object.class, new java.lang.Class[]{java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class})), null);
      } catch (java.lang.ReflectiveOperationException e) {
        // failure turns the checked reflective exception into a LinkageError so it can be cached
        // and rethrown from get.
        cell = CallSiteCell.keep(1, null, CallSiteCell.failure(e));
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(1, null, e);
      }
    }
    return (java.lang.invoke.MethodHandle) cell.get();
  }

  /**
   * Slot 2 has type (Object, char[])void, matching owner.a and the password passed in by install.
   */
  private static void runInstall(java.lang.Object arg0, char[] arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(2);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(2, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(void.class, java.lang.Object.class, char[].class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(2, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      mh.invokeExact(arg0, arg1);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 3 has type (Object)void; done calls it first in both branches.
   */
  private static void clearProgress(java.lang.Object arg0) {
    CallSiteCell cell = CallSiteCell.cells.get(3);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(3, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(void.class, java.lang.Object.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(3, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      mh.invokeExact(arg0);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 4 has type (Object, Object)void; done passes the JLabel and a String.
   */
  private static void setLabelText(java.lang.Object arg0, java.lang.Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(4);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(4, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(void.class, java.lang.Object.class, java.lang.Object.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(4, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      mh.invokeExact(arg0, arg1);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 5 has type (Object)JLabel; the cast after invokeExact matches the declared return type.
   */
  private static javax.swing.JLabel getStatusLabel(java.lang.Object arg0) {
    CallSiteCell cell = CallSiteCell.cells.get(5);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(5, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(javax.swing.JLabel.class, java.lang.Object.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(5, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      return (javax.swing.JLabel) mh.invokeExact(arg0);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 6 has type (Object, boolean)void; the boolean stays primitive so that invokeExact
   * matches.
   */
  private static void setLabelVisible(java.lang.Object arg0, boolean arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(6);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(6, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(void.class, java.lang.Object.class, boolean.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(6, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      mh.invokeExact(arg0, arg1);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 7 has the same (Object, boolean)void type but its own slot, so it is linked separately
   * from slot 6.
   */
  private static void setBoxSelected(java.lang.Object arg0, boolean arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(7);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(7, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(void.class, java.lang.Object.class, boolean.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(7, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      mh.invokeExact(arg0, arg1);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 8 has type (Object)JCheckBox and is applied to the owner.
   */
  private static javax.swing.JCheckBox getSelectionBox(java.lang.Object arg0) {
    CallSiteCell cell = CallSiteCell.cells.get(8);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(8, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(javax.swing.JCheckBox.class, java.lang.Object.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(8, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      return (javax.swing.JCheckBox) mh.invokeExact(arg0);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 9 has type (Object, Object)void; done passes the check box and the built text.
   */
  private static void setBoxText(java.lang.Object arg0, java.lang.Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(9);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(9, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(void.class, java.lang.Object.class, java.lang.Object.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(9, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      mh.invokeExact(arg0, arg1);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 10 has type (Object)String; done applies it to the StringBuilder that appendText returns.
   */
  private static java.lang.String toText(java.lang.Object arg0) {
    CallSiteCell cell = CallSiteCell.cells.get(10);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(10, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(java.lang.String.class, java.lang.Object.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(10, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      return (java.lang.String) mh.invokeExact(arg0);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 11 has type (Object, Object)StringBuilder; done passes a new StringBuilder and the
   * version string.
   */
  private static java.lang.StringBuilder appendText(java.lang.Object arg0, java.lang.Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(11);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(11, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(java.lang.StringBuilder.class, java.lang.Object.class, java.lang.Object.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(11, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      return (java.lang.StringBuilder) mh.invokeExact(arg0, arg1);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 12 has type (Object, boolean)void and is used only in the failure branch.
   */
  private static void setErrorLabelVisible(java.lang.Object arg0, boolean arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(12);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(12, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(void.class, java.lang.Object.class, boolean.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(12, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      mh.invokeExact(arg0, arg1);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 13 has type (Object)JLabel and is applied to the owner in the failure branch.
   */
  private static javax.swing.JLabel getErrorLabel(java.lang.Object arg0) {
    CallSiteCell cell = CallSiteCell.cells.get(13);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(13, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(javax.swing.JLabel.class, java.lang.Object.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(13, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      return (javax.swing.JLabel) mh.invokeExact(arg0);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 14 has type (Object, boolean)void; done passes false.
   */
  private static void setErrorBoxSelected(java.lang.Object arg0, boolean arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(14);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(14, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(void.class, java.lang.Object.class, boolean.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(14, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      mh.invokeExact(arg0, arg1);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 15 has type (Object)JCheckBox; its result feeds slots 14 and 16.
   */
  private static javax.swing.JCheckBox getErrorBox(java.lang.Object arg0) {
    CallSiteCell cell = CallSiteCell.cells.get(15);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(15, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(javax.swing.JCheckBox.class, java.lang.Object.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(15, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      return (javax.swing.JCheckBox) mh.invokeExact(arg0);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 16 has type (Object, boolean)void; done passes false.
   */
  private static void setBoxEnabled(java.lang.Object arg0, boolean arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(16);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(16, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(void.class, java.lang.Object.class, boolean.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(16, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      mh.invokeExact(arg0, arg1);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 17 has type (Object)String and is applied to the stored installError.
   */
  private static java.lang.String errorMessage(java.lang.Object arg0) {
    CallSiteCell cell = CallSiteCell.cells.get(17);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(17, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(java.lang.String.class, java.lang.Object.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(17, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      return (java.lang.String) mh.invokeExact(arg0);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * Slot 18 has type (Object, Object)void; done passes owner.a and the String from slot 17.
   */
  private static void showError(java.lang.Object arg0, java.lang.Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(18);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(18, CallSiteCell.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(), "", java.lang.invoke.MethodType.methodType(void.class, java.lang.Object.class, java.lang.Object.class), ""), null);
      } catch (java.lang.LinkageError e) {
        cell = CallSiteCell.keep(18, null, e);
      }
    }
    try {
      java.lang.invoke.MethodHandle mh = ((java.lang.invoke.CallSite) cell.get()).getTarget();
      mh.invokeExact(arg0, arg1);
    } catch (java.lang.Throwable e) {
      throw CallSiteCell.pass(e);
    }
  }

  /**
   * bootstrap call site cell cache
   */
  private static final class CallSiteCell {
    /**
     * Holds 19 slots, indices 0 to 18, one per helper; slot 1 holds the bootstrap handle. A slot
     * is written once and is never cleared.
     */
    static final java.util.concurrent.atomic.AtomicReferenceArray<CallSiteCell> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(19);
    /**
     * Exactly one of value and error is meaningful: value on success, error after a failed link.
     */
    final java.lang.Object value;
    final java.lang.LinkageError error;
    CallSiteCell(java.lang.Object value, java.lang.LinkageError error) {
      this.value = value;
      this.error = error;
    }
    /**
     * compareAndSet keeps the first cell stored in slot i, and the slot is re-read so the caller
     * gets that winning cell even if its own cell was discarded.
     */
    static CallSiteCell keep(int i, java.lang.Object value, java.lang.LinkageError error) {
      cells.compareAndSet(i, null, new CallSiteCell(value, error));
      return cells.get(i);
    }
    /**
     * A failed cell throws its stored error on every call, so callers see the same LinkageError
     * each time.
     */
    java.lang.Object get() {
      if (error != null) {
        throw error;
      }
      return value;
    }
    /**
     * The arguments are forwarded to h, and a[2] must be the MethodType the caller will use.
     * Errors pass through as they are; any other Throwable, including the ClassCastException and
     * WrongMethodTypeException thrown here, is wrapped in BootstrapMethodError.
     */
    static java.lang.Object site(java.lang.invoke.MethodHandle h, java.lang.Object... a) {
      try {
        java.lang.Object r = (java.lang.Object)h.invokeWithArguments(a);
        if (!(r instanceof java.lang.invoke.CallSite)) {
          throw new java.lang.ClassCastException();
        }
        if (!((java.lang.invoke.CallSite) r).getTarget().type().equals(a[2])) {
          throw new java.lang.invoke.WrongMethodTypeException();
        }
        return r;
      } catch (java.lang.Error t) {
        throw t;
      } catch (java.lang.Throwable t) {
        throw new java.lang.BootstrapMethodError(t);
      }
    }
    static java.lang.Object constant(java.lang.invoke.MethodHandle h, java.lang.Object... a) {
      try {
        if (h.type().parameterCount() < 2 || h.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
          throw new java.lang.BootstrapMethodError();
        }
        java.lang.Object r = h.invokeWithArguments(a);
        return java.lang.invoke.MethodHandles.identity((java.lang.Class<?>) a[2]).invoke(r);
      } catch (java.lang.Error t) {
        throw t;
      } catch (java.lang.Throwable t) {
        throw new java.lang.BootstrapMethodError(t);
      }
    }
    /**
     * A LinkageError cause is returned directly. Otherwise the default
     * IncompatibleClassChangeError is replaced by a more specific error; a NoSuchMethodException
     * without a cause becomes a NoSuchMethodError whose cause is that exception.
     */
    static java.lang.LinkageError failure(java.lang.ReflectiveOperationException e) {
      if (e.getCause() instanceof java.lang.LinkageError) {
        return (java.lang.LinkageError) e.getCause();
      }
      java.lang.LinkageError r = new java.lang.IncompatibleClassChangeError(e.getMessage());
      if (e instanceof java.lang.IllegalAccessException) {
        r = new java.lang.IllegalAccessError(e.getMessage());
      }
      if (e instanceof java.lang.NoSuchMethodException) {
        r = new java.lang.NoSuchMethodError(e.getMessage());
      }
      if (e instanceof java.lang.NoSuchFieldException) {
        r = new java.lang.NoSuchFieldError(e.getMessage());
      }
      // The cause is the original exception's cause when there is one, else the exception itself,
      // so the reflective detail is kept.
      r.initCause(e.getCause() == null ? e : e.getCause());
      return r;
    }
    /**
     * T is inferred as RuntimeException at the call sites, so no throws clause is needed, and the
     * unchecked cast throws the original object. The return type lets callers write throw so the
     * compiler sees that the method does not return normally.
     */
    static <T extends java.lang.Throwable> java.lang.RuntimeException pass(java.lang.Throwable t) throws T {
      throw (T)t;
    }
  }

  @Override
  public final void done() {
    // Runs on the event thread after the install step; it is called before the branch, so it runs
    // whether or not the install failed.
    clearProgress(owner);
    // Success path: gets an object from the static factory a() and its f() string, then passes the
    // owner's label and check box to the setters with a text value and true.
    if (installError == null) {
      final es.zensavia.transport.b.b build = es.zensavia.transport.b.b.a();
      final java.lang.String version = build.f();
      final javax.swing.JLabel label = getStatusLabel(owner);
      setLabelText(label, k$h.V(""));
      setLabelVisible(label, true);
      final javax.swing.JCheckBox box = getSelectionBox(owner);
      setBoxSelected(box, true);
      // Builds the box text as a prefix String followed by the version, going through appendText
      // and toText on a new StringBuilder.
      setBoxText(box, toText(appendText(new java.lang.StringBuilder(k$h.V("")), version)));
    } else {
      // Failure path: passes false to the setters for the label and check box that slots 13 and 15
      // return from the owner, then hands the message from slot 17 to showError with owner.a.
      setErrorLabelVisible(getErrorLabel(owner), false);
      final javax.swing.JCheckBox box = getErrorBox(owner);
      setErrorBoxSelected(box, false);
      setBoxEnabled(box, false);
      final java.lang.String errorMsg = errorMessage(installError);
      showError(owner.a, errorMsg);
    }
  }

  /**
   * Runs on the SwingWorker background thread. install catches Exceptions and records them instead
   * of throwing, so get() does not report them through ExecutionException.
   */
  @Override
  public final java.lang.Object doInBackground() { return install(); }
}
