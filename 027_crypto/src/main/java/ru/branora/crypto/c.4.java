package ru.branora.crypto;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.locks.ReentrantLock;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.PKCS11Exception;

public class c {
	private static final Logger a_2 = LoggerFactory.getLogger(c.class);
	
	private boolean b = false;

	private b c;
	private j d;
	
	private X509Certificate e;
	private String f_2;

	private static volatile boolean g = false;
	private static volatile boolean h = false;

	private static String i = null;
	private static String j = null;

	private final ReentrantLock k = new ReentrantLock();

	private static boolean l_2 = true;

	private g a(File fileIn, File fileOut, boolean firstAttempt) throws GeneralSecurityException, IOException {
		if (h) {
			throw new IllegalStateException(o$l.l(""));
		}

		if (b) {
			if (c == null) {
				i();
			}

			try {
				return site$113(c, fileIn, fileOut);
			} catch (Throwable ex) {
				a_2.error(o$l.l(""), ex);

				try {
					if (site$114(site$115(c))) {
						site$116(c);
					}

					if (firstAttempt) {
						c = null;
						a_2.info(o$l.l(""));
						return a(fileIn, fileOut, false);
					}
				} catch (Throwable ex1) {
					a_2.error(o$l.l(""), ex1);
				}

				c = null;
				throw new IllegalStateException(o$l.l(""));
			}
		}

		if (d == null) {
			i();
		}

		try {
			return site$117(d, fileIn, fileOut);
		} catch (Throwable ex) {
			a_2.error(o$l.l(""), ex);

			try {
				if (site$118(site$119(d))) {
					site$120(d);
				}

				if (firstAttempt) {
					d = null;
					a_2.info(o$l.l(""));
					return a(fileIn, fileOut, false);
				}
			} catch (Throwable ex1) {
				a_2.error(o$l.l(""), ex1);
			}

			d = null;
			throw new IllegalStateException(o$l.l(""));
		}
	}

	public static void a(String value) {
		i = value;
	}

	public static void b(String value) {
		j = value;
	}

	private String a(String[] aliases, char[] pinCode) throws GeneralSecurityException, IOException {
		if ((aliases == null) || (aliases.length == 0)) {
			throw new IllegalStateException(o$l.l(""));
		}

		X509Certificate[] certificates = new X509Certificate[aliases.length];

		for (int index = 0; index < aliases.length; index++) {
			final String curAlias = aliases[index];
			site$121(c, curAlias);
			try {
				// keeps the CertificateException handler below valid for the compiler
				if (false) {
					throw (CertificateException) null;
				}
				certificates[index] = site$122(c);
			} catch (SecurityException ex) {
				if (site$123(site$124(ex), o$l.l(""))) {
					a_2.debug(o$l.l(""), curAlias, ex);
					certificates[index] = null;
				} else {
					throw ex;
				}
			} catch (CertificateException ex) {
				a_2.warn(o$l.l(""), curAlias, ex);
				certificates[index] = null;
			}
		}
		final String[] newAliases = es.zensavia.transport.util.a.a(aliases, certificates, false);
		final X509Certificate[] newCertificates = new X509Certificate[newAliases.length];

		for (int index = 0; index < newAliases.length; index++) {
			final String curAlias = newAliases[index];
			site$125(c, curAlias);
			newCertificates[index] = site$126(c);
		}

		final String resolvedAlias = es.zensavia.transport.util.a.a(newAliases, newCertificates);

		if (resolvedAlias != null) {
			return resolvedAlias;
		} else {
			throw new IllegalStateException(o$l.l(""));
		}
	}

	private String b(String[] aliases, char[] pinCode) throws PKCS11Exception, CertificateException {
		if ((aliases == null) || (aliases.length == 0)) {
			throw new IllegalStateException(f$n.G(""));
		}

		X509Certificate[] certificates = new X509Certificate[aliases.length];

		for (int index = 0; index < aliases.length; index++) {
			final String curAlias = aliases[index];
			try {
				site$127(d, curAlias);
				certificates[index] = site$128(d);
			} catch (Exception ex) {
				a_2.warn(f$n.G(""), curAlias, ex);
				certificates[index] = null;
			}
		}
		final String[] newAliases = es.zensavia.transport.util.a.a(aliases, certificates, false);
		final X509Certificate[] newCertificates = new X509Certificate[newAliases.length];

		for (int index = 0; index < newAliases.length; index++) {
			final String curAlias = newAliases[index];
			site$129(d, curAlias);
			newCertificates[index] = site$130(d);
		}

		final String resolvedAlias = es.zensavia.transport.util.a.a(newAliases, newCertificates);

		if (resolvedAlias != null) {
			return resolvedAlias;
		} else {
			throw new IllegalStateException(f$n.G(""));
		}
	}

	public final X509Certificate e() {
		return e;
	}

	public final String f() {
		return f_2;
	}

	public final MonotonicCounter g() {
		a_2.debug(o$l.l(""));

		if (l_2) {
			a_2.debug(o$l.l(""));

			site$131(k);
			site$132(k);

			a_2.debug(o$l.l(""));
			return null;
		}
		return null;
	}

	public static boolean h() {
		return l_2;
	}

	c(byte marker) {
		this();
	}

	// Bootstrap for the dynamic call sites: decodes the target descriptor from text using a key taken from spec
	private static Object mt(Object lookup, Object spec, Object type, Object text) {
		MethodHandle handle;
		try {
			int stateA = 0;
			int stateB = 0;
			int stateC = 0;
			int stateD = 0;
			int[] key = new int[4];
			char[] keyChars;
			try {
				keyChars = (char[]) spec;
			} catch (ClassCastException ex) {
				keyChars = ((String) spec).toCharArray();
			}
			key[0] = keyChars[1] << 16 | keyChars[0];
			key[1] = keyChars[3] << 16 | keyChars[2];
			key[2] = keyChars[5] << 16 | keyChars[4];
			key[3] = keyChars[7] << 16 | keyChars[6];
			char[] data;
			try {
				data = (char[]) text;
			} catch (ClassCastException ex) {
				data = ((String) text).toCharArray();
			}
			int size = data.length;
			for (int i = 0; i < size; ++i) {
				if (i % 8 == 0) {
					for (int round = 0; round <= 47; ++round) {
						final int mod = key[round % 4] + round;
						stateB += stateA + (stateA << 6 ^ stateA >> 8) + mod;
						stateA += stateB + (stateB << 6 ^ stateB >> 8) + mod;
						stateD += stateC + (stateC << 6 ^ stateC >> 8) + mod;
						stateC += stateD + (stateD << 6 ^ stateD >> 8) + mod;
					}
				}
				switch (i % 8) {
					case 0:
					case 4:
						data[i] = (char) (stateA >> 16 ^ data[i]);
						continue;
					case 1:
					case 5:
						data[i] = (char) (stateB ^ data[i]);
						continue;
					case 2:
					case 6:
						data[i] = (char) (stateC >> 16 ^ data[i]);
						continue;
					case 3:
					case 7:
						data[i] = (char) (stateD ^ data[i]);
						continue;
					default:
						continue;
				}
			}
			Class<?> owner = Class.forName(new String(data, 2, data[1]));
			final MethodHandle mh;
			switch (data[0]) {
				case 184:
					mh = ((MethodHandles.Lookup) lookup).findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), c.class.getClassLoader()));
					break;
				default:
					mh = ((MethodHandles.Lookup) lookup).findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), c.class.getClassLoader()));
					break;
			}
			handle = mh.asType((MethodType) type);
		} catch (Exception ex) {
			throw new BootstrapMethodError();
		}
		return new ConstantCallSite(handle);
	}

	private static File site$0(Object p0) {
		Linkage$ linked = Linkage$.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage$.keep(0,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(0, null, error);
			}
		}
		try {
			return (File) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static MethodHandle handle$0() {
		Linkage$ linked = Linkage$.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(c.class, "", type$0()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage$.keep(1, null, Linkage$.failure(error));
			} catch (LinkageError error) {
				linked = Linkage$.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType type$0() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	private static MethodType type$1() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(File.class, parameters);
	}

	private static File site$1(Object p0) {
		Linkage$ linked = Linkage$.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage$.keep(2,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$1(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(2, null, error);
			}
		}
		try {
			return (File) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static boolean site$2(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage$.keep(3,
						Linkage$.site(handle$0(), MethodHandles.lookup(), "", type$2(), ""),
						null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(3, null, error);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}
}
