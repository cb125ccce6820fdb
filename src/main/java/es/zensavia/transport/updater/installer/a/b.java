package es.zensavia.transport.updater.installer.a;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingWorker;

final class b extends SwingWorker<Void, Void> {
	private a source;
	private char[] password;
	private Exception error;
	private X509Certificate certificate;

	b(a source, char[] password) {
		this.source = source;
		this.password = password;
	}

	@Override
	public final Void doInBackground() {
		try {
			prepare(source);
			certificate = loadCertificate(source.a, password);
		} catch (Exception e) {
			this.error = e;
			m.b.error(k$h.V(""), e);
		}

		return null;
	}

	@Override
	public final void done() {
		reset(source);

		if (error == null && certificate != null) {
			JLabel statusLabel = getStatusLabel(source);
			setStatusText(statusLabel, e$m.f(""));
			setStatusVisible(statusLabel, true);

			JCheckBox checkBox = getCheckBox(source);
			setCheckBoxSelected(checkBox, true);
			String message = formatCertificate(certificate, e$m.f(""));
			setCheckBoxText(checkBox, toText(append(new StringBuilder(e$m.f("")), message)));
		} else if (error != null) {
			setErrorStatusVisible(getErrorStatusLabel(source), false);
			JCheckBox checkBox = getErrorCheckBox(source);
			setErrorCheckBoxVisible(checkBox, false);
			setErrorCheckBoxSelected(checkBox, false);
			String msgFinal = errorMessage(error);
			showError(source.a, msgFinal);
		} else {
			setEmptyStatusVisible(getEmptyStatusLabel(source), false);
			JCheckBox checkBox = getEmptyCheckBox(source);
			setEmptyCheckBoxVisible(checkBox, false);
			setEmptyCheckBoxSelected(checkBox, false);
			showMessage(source.a, e$m.f(""));
		}
	}

	// Decodes the encoded class, member name and descriptor and links them as a constant call site.
	private static Object resolveCallSite(Object lookup, Object a0, Object a1, Object a2) {
		char[] chars0 = (char[]) null;
		char[] chars1 = (char[]) null;
		try {
			final int[] parts = new int[4];
			int param1 = 0;
			int param2 = 0;
			int param3 = 0;
			int param4 = 0;
			int int5 = 0;
			while (true) {
				switch (int5) {
					case 0:
						chars0 = a0 instanceof char[] ? (char[]) a0 : ((java.lang.String) a0).toCharArray();
						parts[0] = ((int) chars0[1] << 16) | chars0[0];
						parts[1] = ((int) chars0[3] << 16) | chars0[2];
						parts[2] = ((int) chars0[5] << 16) | chars0[4];
						parts[3] = ((int) chars0[7] << 16) | chars0[6];
						int5 = 2;
						break;
					case 2:
						chars1 = a2 instanceof char[] ? (char[]) a2 : ((java.lang.String) a2).toCharArray();

						int int6 = 0;
						for (int int7 = int6, int8 = chars1.length; int7 < int8; int7++) {
							if (int7 % 8 == 0) {
								for (int int9 = 0; int9 <= 47; int9++) {
									param1 += param2 + (param2 << 6 ^ param2 >> 8) + (parts[int9 % 4] + int9);
									param2 += param1 + (param1 << 6 ^ param1 >> 8) + (parts[int9 % 4] + int9);
									param3 += param4 + (param4 << 6 ^ param4 >> 8) + (parts[int9 % 4] + int9);
									param4 += param3 + (param3 << 6 ^ param3 >> 8) + (parts[int9 % 4] + int9);
								}
							}

							switch (int7 % 8) {
								case 0:
									chars1[int7] = (char) (chars1[int7] ^ (param2 >> 16));
									break;
								case 1:
									chars1[int7] = (char) (chars1[int7] ^ param1);
									break;
								case 2:
									chars1[int7] = (char) (chars1[int7] ^ (param4 >> 16));
									break;
								case 3:
									chars1[int7] = (char) (chars1[int7] ^ param3);
									break;
								case 4:
									chars1[int7] = (char) (chars1[int7] ^ (param2 >> 16));
									break;
								case 5:
									chars1[int7] = (char) (chars1[int7] ^ param1);
									break;
								case 6:
									chars1[int7] = (char) (chars1[int7] ^ (param4 >> 16));
									break;
								case 7:
									chars1[int7] = (char) (chars1[int7] ^ param3);
									break;
							}
						}
						int5 = 4;
						break;
					case 4:
						java.lang.Class class0 = java.lang.Class
								.forName(new java.lang.String(chars1, 2, (int) chars1[1]));

						MethodHandle methodHandle0;
						switch ((int) chars1[0]) {
							case 184:
								methodHandle0 = ((MethodHandles.Lookup) lookup).findStatic(class0,
										new java.lang.String(chars1, (int) chars1[1] + 3, (int) chars1[(int) chars1[1] + 2]),
										java.lang.invoke.MethodType.fromMethodDescriptorString(new java.lang.String(chars1,
												(int) chars1[1] + (int) chars1[(int) chars1[1] + 2] + 3,
												chars1.length - ((int) chars1[1] + (int) chars1[(int) chars1[1] + 2] + 3)),
												b.class.getClassLoader()));
								break;
							default:
								methodHandle0 = ((MethodHandles.Lookup) lookup).findVirtual(class0,
										new java.lang.String(chars1, (int) chars1[1] + 3, (int) chars1[(int) chars1[1] + 2]),
										java.lang.invoke.MethodType.fromMethodDescriptorString(new java.lang.String(chars1,
												(int) chars1[1] + (int) chars1[(int) chars1[1] + 2] + 3,
												chars1.length - ((int) chars1[1] + (int) chars1[(int) chars1[1] + 2] + 3)),
												b.class.getClassLoader()));
								break;
						}

						return new ConstantCallSite(methodHandle0.asType((java.lang.invoke.MethodType) a1));
				}
			}
		} catch (java.lang.Exception exception1) {
			throw new java.lang.BootstrapMethodError();
		}
	}

	private static void prepare(Object a0) {
		Linkage location = Linkage.cells.get(0);
		if (location == null) {
			try {
				location = Linkage.keep(0,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", voidOfObject(),
								""),
						null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(0, null, errorInstance);
			}
		}
		try {
			((CallSite) location.get()).getTarget().invokeExact(a0);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static MethodHandle bootstrapHandle() {
		Linkage location = Linkage.cells.get(1);
		if (location == null) {
			try {
				location = Linkage.keep(1,
						java.lang.invoke.MethodHandles.lookup().findStatic(b.class, "", bootstrapType()),
						null);
			} catch (java.lang.ReflectiveOperationException reflectiveOperationException) {
				location = Linkage.keep(1, null, Linkage.failure(reflectiveOperationException));
			} catch (java.lang.LinkageError error) {
				location = Linkage.keep(1, null, error);
			}
		}
		return (java.lang.invoke.MethodHandle) location.get();
	}

	private static MethodType bootstrapType() {
		return MethodType.methodType(Object.class, new Class[] { Object.class, Object.class, Object.class, Object.class });
	}

	private static MethodType voidOfObject() {
		return MethodType.methodType(void.class, new Class[] { Object.class });
	}

	private static X509Certificate loadCertificate(Object a0, char[] a1) {
		Linkage location = Linkage.cells.get(2);
		if (location == null) {
			try {
				location = Linkage.keep(2,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", certificateType(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(2, null, errorInstance);
			}
		}
		try {
			return (java.security.cert.X509Certificate) ((CallSite) location.get()).getTarget().invokeExact(a0, a1);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static MethodType certificateType() {
		return MethodType.methodType(X509Certificate.class, new Class[] { Object.class, char[].class });
	}

	private static void reset(Object a0) {
		Linkage location = Linkage.cells.get(3);
		if (location == null) {
			try {
				location = Linkage.keep(3,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", voidOfObject(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(3, null, errorInstance);
			}
		}
		try {
			((CallSite) location.get()).getTarget().invokeExact(a0);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static void setStatusText(Object a0, Object a1) {
		Linkage location = Linkage.cells.get(4);
		if (location == null) {
			try {
				location = Linkage.keep(4,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", voidOfObjectObject(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(4, null, errorInstance);
			}
		}
		try {
			((CallSite) location.get()).getTarget().invokeExact(a0, a1);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static MethodType voidOfObjectObject() {
		return MethodType.methodType(void.class, new Class[] { Object.class, Object.class });
	}

	private static JLabel getStatusLabel(Object a0) {
		Linkage location = Linkage.cells.get(5);
		if (location == null) {
			try {
				location = Linkage.keep(5,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", labelType(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(5, null, errorInstance);
			}
		}
		try {
			return (javax.swing.JLabel) ((CallSite) location.get()).getTarget().invokeExact(a0);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static MethodType labelType() {
		return MethodType.methodType(JLabel.class, new Class[] { Object.class });
	}

	private static void setStatusVisible(Object a0, boolean a1) {
		Linkage location = Linkage.cells.get(6);
		if (location == null) {
			try {
				location = Linkage.keep(6,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", voidOfObjectBoolean(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(6, null, errorInstance);
			}
		}
		try {
			((CallSite) location.get()).getTarget().invokeExact(a0, a1);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static MethodType voidOfObjectBoolean() {
		return MethodType.methodType(void.class, new Class[] { Object.class, boolean.class });
	}

	private static void setCheckBoxSelected(Object a0, boolean a1) {
		Linkage location = Linkage.cells.get(7);
		if (location == null) {
			try {
				location = Linkage.keep(7,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", voidOfObjectBoolean(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(7, null, errorInstance);
			}
		}
		try {
			((CallSite) location.get()).getTarget().invokeExact(a0, a1);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static JCheckBox getCheckBox(Object a0) {
		Linkage location = Linkage.cells.get(8);
		if (location == null) {
			try {
				location = Linkage.keep(8,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", checkBoxType(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(8, null, errorInstance);
			}
		}
		try {
			return (javax.swing.JCheckBox) ((CallSite) location.get()).getTarget().invokeExact(a0);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static MethodType checkBoxType() {
		return MethodType.methodType(JCheckBox.class, new Class[] { Object.class });
	}

	private static String formatCertificate(Object a0, Object a1) {
		Linkage location = Linkage.cells.get(9);
		if (location == null) {
			try {
				location = Linkage.keep(9,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", stringOfObjectObject(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(9, null, errorInstance);
			}
		}
		try {
			return (java.lang.String) ((CallSite) location.get()).getTarget().invokeExact(a0, a1);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static MethodType stringOfObjectObject() {
		return MethodType.methodType(String.class, new Class[] { Object.class, Object.class });
	}

	private static void setCheckBoxText(Object a0, Object a1) {
		Linkage location = Linkage.cells.get(10);
		if (location == null) {
			try {
				location = Linkage.keep(10,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", voidOfObjectObject(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(10, null, errorInstance);
			}
		}
		try {
			((CallSite) location.get()).getTarget().invokeExact(a0, a1);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static String toText(Object a0) {
		Linkage location = Linkage.cells.get(11);
		if (location == null) {
			try {
				location = Linkage.keep(11,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", stringOfObject(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(11, null, errorInstance);
			}
		}
		try {
			return (java.lang.String) ((CallSite) location.get()).getTarget().invokeExact(a0);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static MethodType stringOfObject() {
		return MethodType.methodType(String.class, new Class[] { Object.class });
	}

	private static StringBuilder append(Object a0, Object a1) {
		Linkage location = Linkage.cells.get(12);
		if (location == null) {
			try {
				location = Linkage.keep(12,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", builderType(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(12, null, errorInstance);
			}
		}
		try {
			return (java.lang.StringBuilder) ((CallSite) location.get()).getTarget().invokeExact(a0, a1);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static MethodType builderType() {
		return MethodType.methodType(StringBuilder.class, new Class[] { Object.class, Object.class });
	}

	private static void setErrorStatusVisible(Object a0, boolean a1) {
		Linkage location = Linkage.cells.get(13);
		if (location == null) {
			try {
				location = Linkage.keep(13,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", voidOfObjectBoolean(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(13, null, errorInstance);
			}
		}
		try {
			((CallSite) location.get()).getTarget().invokeExact(a0, a1);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static JLabel getErrorStatusLabel(Object a0) {
		Linkage location = Linkage.cells.get(14);
		if (location == null) {
			try {
				location = Linkage.keep(14,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", labelType(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(14, null, errorInstance);
			}
		}
		try {
			return (javax.swing.JLabel) ((CallSite) location.get()).getTarget().invokeExact(a0);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static void setErrorCheckBoxVisible(Object a0, boolean a1) {
		Linkage location = Linkage.cells.get(15);
		if (location == null) {
			try {
				location = Linkage.keep(15,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", voidOfObjectBoolean(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(15, null, errorInstance);
			}
		}
		try {
			((CallSite) location.get()).getTarget().invokeExact(a0, a1);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static JCheckBox getErrorCheckBox(Object a0) {
		Linkage location = Linkage.cells.get(16);
		if (location == null) {
			try {
				location = Linkage.keep(16,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", checkBoxType(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(16, null, errorInstance);
			}
		}
		try {
			return (javax.swing.JCheckBox) ((CallSite) location.get()).getTarget().invokeExact(a0);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static void setErrorCheckBoxSelected(Object a0, boolean a1) {
		Linkage location = Linkage.cells.get(17);
		if (location == null) {
			try {
				location = Linkage.keep(17,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", voidOfObjectBoolean(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(17, null, errorInstance);
			}
		}
		try {
			((CallSite) location.get()).getTarget().invokeExact(a0, a1);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static String errorMessage(Object a0) {
		Linkage location = Linkage.cells.get(18);
		if (location == null) {
			try {
				location = Linkage.keep(18,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", stringOfObject(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(18, null, errorInstance);
			}
		}
		try {
			return (java.lang.String) ((CallSite) location.get()).getTarget().invokeExact(a0);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static void showError(Object a0, Object a1) {
		Linkage location = Linkage.cells.get(19);
		if (location == null) {
			try {
				location = Linkage.keep(19,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", voidOfObjectObject(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(19, null, errorInstance);
			}
		}
		try {
			((CallSite) location.get()).getTarget().invokeExact(a0, a1);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static void setEmptyStatusVisible(Object a0, boolean a1) {
		Linkage location = Linkage.cells.get(20);
		if (location == null) {
			try {
				location = Linkage.keep(20,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", voidOfObjectBoolean(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(20, null, errorInstance);
			}
		}
		try {
			((CallSite) location.get()).getTarget().invokeExact(a0, a1);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static JLabel getEmptyStatusLabel(Object a0) {
		Linkage location = Linkage.cells.get(21);
		if (location == null) {
			try {
				location = Linkage.keep(21,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", labelType(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(21, null, errorInstance);
			}
		}
		try {
			return (javax.swing.JLabel) ((CallSite) location.get()).getTarget().invokeExact(a0);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static void setEmptyCheckBoxVisible(Object a0, boolean a1) {
		Linkage location = Linkage.cells.get(22);
		if (location == null) {
			try {
				location = Linkage.keep(22,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", voidOfObjectBoolean(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(22, null, errorInstance);
			}
		}
		try {
			((CallSite) location.get()).getTarget().invokeExact(a0, a1);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static JCheckBox getEmptyCheckBox(Object a0) {
		Linkage location = Linkage.cells.get(23);
		if (location == null) {
			try {
				location = Linkage.keep(23,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", checkBoxType(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(23, null, errorInstance);
			}
		}
		try {
			return (javax.swing.JCheckBox) ((CallSite) location.get()).getTarget().invokeExact(a0);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static void setEmptyCheckBoxSelected(Object a0, boolean a1) {
		Linkage location = Linkage.cells.get(24);
		if (location == null) {
			try {
				location = Linkage.keep(24,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", voidOfObjectBoolean(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(24, null, errorInstance);
			}
		}
		try {
			((CallSite) location.get()).getTarget().invokeExact(a0, a1);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static void showMessage(Object a0, Object a1) {
		Linkage location = Linkage.cells.get(25);
		if (location == null) {
			try {
				location = Linkage.keep(25,
						Linkage.invokeBootstrap(bootstrapHandle(),
								java.lang.invoke.MethodHandles.lookup(), "", voidOfObjectObject(),
								""),
								null);
			} catch (java.lang.LinkageError errorInstance) {
				location = Linkage.keep(25, null, errorInstance);
			}
		}
		try {
			((CallSite) location.get()).getTarget().invokeExact(a0, a1);
		} catch (java.lang.Throwable throwableOfInvocation) {
			throw Linkage.pass(throwableOfInvocation);
		}
	}

	private static final class Linkage {
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(26);
		final Object value;
		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		static Linkage keep(int location, Object value, LinkageError error) {
			cells.compareAndSet(location, null, new Linkage(value, error));
			return cells.get(location);
		}

		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		static java.lang.Object invokeBootstrap(java.lang.invoke.MethodHandle handle, java.lang.Object... args) {
			try {
				final java.lang.Object result = handle.invokeWithArguments(args);
				if (!(result instanceof java.lang.invoke.CallSite)) {
					throw new java.lang.ClassCastException();
				}
				if (!((java.lang.invoke.CallSite) result).getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}

				return result;
			} catch (java.lang.Error errorInstance) {
				throw errorInstance;
			} catch (java.lang.Throwable throwableOfInvocation) {
				throw new java.lang.BootstrapMethodError(throwableOfInvocation);
			}
		}

		static java.lang.Object constant(java.lang.invoke.MethodHandle handle, java.lang.Object... args) {
			try {
				if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != java.lang.invoke.MethodHandles.Lookup.class) {
					throw new java.lang.BootstrapMethodError();
				}

				return java.lang.invoke.MethodHandles.identity((java.lang.Class<?>) args[2])
						.invoke(handle.invokeWithArguments(args));
			} catch (java.lang.Error errorInstance) {
				throw errorInstance;
			} catch (java.lang.Throwable throwableOfInvocation) {
				throw new java.lang.BootstrapMethodError(throwableOfInvocation);
			}
		}

		static java.lang.LinkageError failure(java.lang.ReflectiveOperationException e) {
			java.lang.LinkageError errorInstance;
			if (e.getCause() instanceof java.lang.LinkageError) {
				return (java.lang.LinkageError) e.getCause();
			} else {
				errorInstance = new java.lang.IncompatibleClassChangeError(e.getMessage());
			}

			if (e instanceof java.lang.IllegalAccessException) {
				errorInstance = new java.lang.IllegalAccessError(e.getMessage());
			}

			if (e instanceof java.lang.NoSuchMethodException) {
				errorInstance = new java.lang.NoSuchMethodError(e.getMessage());
			}

			if (e instanceof java.lang.NoSuchFieldException) {
				errorInstance = new java.lang.NoSuchFieldError(e.getMessage());
			}

			errorInstance.initCause(e.getCause() == null ? e : e.getCause());
			return errorInstance;
		}

		@SuppressWarnings("unchecked")
		static <T extends Throwable> java.lang.RuntimeException pass(java.lang.Throwable throwable) throws T {
			throw (T) throwable;
		}
	}
}
