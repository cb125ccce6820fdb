package es.zensavia.transport.c;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;
import org.slf4j.LoggerFactory;

public class a
{
	private static String urlArgument0;
	public static String a_2;
	private static String urlArgument2;
	private static String urlFormat;
	private String urlOverride;
	private static boolean useHostnameVerifier;
	private static String charset;
	private final HostnameVerifier hostnameVerifier;
	static {
		LoggerFactory.getLogger(a.class);
		urlArgument0 = a$a$1.T("");
		a_2 = a$a$1.T("");
		urlArgument2 = a$a$1.T("");
		urlFormat = a$a$1.T("");
		useHostnameVerifier = true;
		charset = a$a$1.T("");
	}
	
	public a() {
		super();
		this.hostnameVerifier = new a$1(this);
	}
	
	public final void a(final String urlOverride) {
		this.urlOverride = urlOverride;
	}
	
	public final String a(final String content, final String firstField, final String secondField) throws IOException {
		try {
			final String url = (this.urlOverride != null) ? this.urlOverride : link0(urlFormat, new Object[] { urlArgument0, a_2, urlArgument2 });
			final String boundary = link1(link2());
			final String lineEnd = a$a.n("");
			final HttpURLConnection httpURLConnection = (HttpURLConnection) link3(new URL(url));
			try {
				if (useHostnameVerifier && httpURLConnection instanceof HttpsURLConnection) {
					link4((HttpsURLConnection)httpURLConnection, hostnameVerifier);
				}
				link5(httpURLConnection, false);
				link6(httpURLConnection, false);
				link7(httpURLConnection, true);
				link8(httpURLConnection, a$a.n(""), link9(link10(new StringBuilder(a$a.n("")), boundary)));
				final OutputStream outputStream = link11(httpURLConnection);
				Throwable streamFailure = null;
				try {
					try {
						final PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
						Throwable writerFailure = null;
						try {
							try {
								link12(link13(printWriter, link14(link15(new StringBuilder(a$a.n("")), boundary))), lineEnd);
								link16(link17(printWriter, a$a.n("")), lineEnd);
								link18(link19(printWriter, link20(link21(new StringBuilder(a$a.n("")), charset))), lineEnd);
								link22(printWriter, lineEnd);
								link23(link24(link25(printWriter, firstField), lineEnd));
								link26(link27(printWriter, link28(link29(new StringBuilder(a$a.n("")), boundary))), lineEnd);
								link30(link31(printWriter, a$a.n("")), lineEnd);
								link32(link33(printWriter, link34(link35(new StringBuilder(a$a.n("")), charset))), lineEnd);
								link36(printWriter, lineEnd);
								link37(link38(link39(printWriter, secondField), lineEnd));
								link40(link41(printWriter, link42(link43(new StringBuilder(a$a.n("")), boundary))), lineEnd);
								link44(link45(printWriter, a$a.n("")), lineEnd);
								link46(link47(printWriter, link48(link49(new StringBuilder(a$a.n("")), charset))), lineEnd);
								link50(link51(printWriter, lineEnd));
								link52(printWriter, content);
								link53(link54(printWriter, lineEnd));
								link55(link56(printWriter, link57(link58(link59(new StringBuilder(a$a.n("")), boundary), a$a.n("")))), lineEnd);
								link60(printWriter);
								link61(printWriter);
							}
							catch (Throwable written) {
								writerFailure = written;
								throw written;
							}
						}
						catch (Throwable written) {
							if (writerFailure != null) {
								try {
									link62(printWriter);
								}
								catch (Throwable closing) {
									link63(writerFailure, closing);
								}
							}
							else {
								link64(printWriter);
							}
							throw written;
						}
						link65(printWriter);
					}
					catch (Throwable streamed) {
						streamFailure = streamed;
						throw streamed;
					}
				}
				catch (Throwable streamed) {
					if (outputStream != null) {
						if (streamFailure != null) {
							try {
								link66(outputStream);
							}
							catch (Throwable closing) {
								link67(streamFailure, closing);
							}
						}
						else {
							link68(outputStream);
						}
					}
					throw streamed;
				}
				if (outputStream != null) {
					link69(outputStream);
				}
				final int responseCode = link70(httpURLConnection);
				final InputStream inputStream = link71(httpURLConnection);
				Throwable readFailure = null;
				String response;
				try {
					try {
						response = IOUtils.toString(inputStream, charset);
					}
					catch (Throwable read) {
						readFailure = read;
						throw read;
					}
				}
				catch (Throwable read) {
					if (inputStream != null) {
						if (readFailure != null) {
							try {
								link72(inputStream);
							}
							catch (Throwable closing) {
								link73(readFailure, closing);
							}
						}
						else {
							link74(inputStream);
						}
					}
					throw read;
				}
				if (inputStream != null) {
					link75(inputStream);
				}
				if (responseCode != HttpURLConnection.HTTP_OK) {
					throw new RuntimeException(link76(link77(link78(link79(new StringBuilder(a$a.n("")), url), a$a.n("")), responseCode)));
				}
				return response;
			}
			finally {
				link80(httpURLConnection);
			}
		}
		catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	// Accessor for the URL override.
	static String access$000(final a instance) {
		return instance.urlOverride;
	}
	
	// Call-site bootstrap: decodes the target descriptor with a key taken from the call-site name.
	private static Object kV(final Object lookup, final Object name, final Object type, final Object encoded) {
		MethodHandle target;
		try {
			int state0 = 0;
			int state1 = 0;
			int state2 = 0;
			int state3 = 0;
			final int[] key = new int[4];
			char[] nameChars;
			try {
				nameChars = (char[])name;
			}
			catch (Exception ex) {
				nameChars = ((String)name).toCharArray();
			}
			key[0] = nameChars[1] << 16 | nameChars[0];
			key[1] = nameChars[3] << 16 | nameChars[2];
			key[2] = nameChars[5] << 16 | nameChars[4];
			key[3] = nameChars[7] << 16 | nameChars[6];
			char[] data;
			try {
				data = (char[])encoded;
			}
			catch (Exception ex) {
				data = ((String)encoded).toCharArray();
			}
			final int length = data.length;
			for (int i = 0; i < length; ++i) {
				if (i % 8 == 0) {
					for (int round = 0; round <= 47; ++round) {
						state1 += (state0 + (state0 << 6 ^ state0 >> 8) + (key[round % 4] + round));
						state0 += (state1 + (state1 << 6 ^ state1 >> 8) + (key[round % 4] + round));
						state3 += (state2 + (state2 << 6 ^ state2 >> 8) + (key[round % 4] + round));
						state2 += (state3 + (state3 << 6 ^ state3 >> 8) + (key[round % 4] + round));
					}
				}
				switch (i % 8) {
					case 0: {
						data[i] = (char)(state0 >> 16 ^ data[i]);
						break;
					}
					case 1: {
						data[i] = (char)(state1 ^ data[i]);
						break;
					}
					case 2: {
						data[i] = (char)(state2 >> 16 ^ data[i]);
						break;
					}
					case 3: {
						data[i] = (char)(state3 ^ data[i]);
						break;
					}
					case 4: {
						data[i] = (char)(state0 >> 16 ^ data[i]);
						break;
					}
					case 5: {
						data[i] = (char)(state1 ^ data[i]);
						break;
					}
					case 6: {
						data[i] = (char)(state2 >> 16 ^ data[i]);
						break;
					}
					case 7: {
						data[i] = (char)(state3 ^ data[i]);
						break;
					}
					default: {
						break;
					}
				}
			}
			final Class<?> owner = Class.forName(new String(data, 2, data[1]));
			MethodHandle handle;
			// 0xb8 is the invokestatic opcode
			switch (data[0]) {
				case '\u00b8': {
					handle = ((MethodHandles.Lookup)lookup).findStatic(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), a.class.getClassLoader()));
					break;
				}
				default: {
					handle = ((MethodHandles.Lookup)lookup).findVirtual(owner, new String(data, data[1] + 3, data[data[1] + 2]), MethodType.fromMethodDescriptorString(new String(data, data[1] + data[data[1] + 2] + 3, data.length - (data[1] + data[data[1] + 2] + 3)), a.class.getClassLoader()));
					break;
				}
			}
			target = handle.asType((MethodType)type);
		}
		catch (Exception ex) {
			throw new BootstrapMethodError();
		}
		return new ConstantCallSite(target);
	}
	
	private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
		throw (T)t;
	}
	
	private static String link0(Object first, final Object[] array) {
		Linkage keep = Linkage.cells.get(0);
		if (keep == null) {
			try {
				keep = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type1(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(0, null, linkageError);
			}
		}
		try {
			return (String)((CallSite)keep.get()).getTarget().invokeExact(first, array);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static MethodHandle bootstrapHandle() {
		Linkage keep = Linkage.cells.get(1);
		if (keep == null) {
			try {
				keep = Linkage.keep(1, MethodHandles.lookup().findStatic(a.class, new String(""), type0()), null);
			}
			catch (ReflectiveOperationException ex) {
				keep = Linkage.keep(1, null, Linkage.failure(ex));
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(1, null, linkageError);
			}
		}
		return (MethodHandle)keep.get();
	}
	
	private static MethodType type0() {
		final Class<?>[] parameterTypes = { null, Object.class, Object.class, Object.class };
		parameterTypes[0] = Object.class;
		return MethodType.methodType(Object.class, parameterTypes);
	}
	
	private static MethodType type1() {
		final Class<?>[] parameterTypes = { null, null };
		parameterTypes[0] = Object.class;
		parameterTypes[1] = Object[].class;
		return MethodType.methodType(String.class, parameterTypes);
	}
	
	private static String link1(long first) {
		Linkage keep = Linkage.cells.get(2);
		if (keep == null) {
			try {
				keep = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type2(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(2, null, linkageError);
			}
		}
		try {
			return (String)((CallSite)keep.get()).getTarget().invokeExact(first);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static MethodType type2() {
		final Class<?>[] parameterTypes = { null };
		parameterTypes[0] = long.class;
		return MethodType.methodType(String.class, parameterTypes);
	}
	
	private static long link2() {
		Linkage keep = Linkage.cells.get(3);
		if (keep == null) {
			try {
				keep = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type3(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(3, null, linkageError);
			}
		}
		try {
			return (long)((CallSite)keep.get()).getTarget().invokeExact();
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static MethodType type3() {
		final Class<?>[] parameterTypes = new Class<?>[0];
		return MethodType.methodType(Long.TYPE, parameterTypes);
	}
	
	private static URLConnection link3(final Object o) {
		Linkage keep = Linkage.cells.get(4);
		if (keep == null) {
			try {
				keep = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type4(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(4, null, linkageError);
			}
		}
		try {
			return (URLConnection)((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static MethodType type4() {
		final Class<?>[] parameterTypes = { null };
		parameterTypes[0] = Object.class;
		return MethodType.methodType(URLConnection.class, parameterTypes);
	}
	
	private static void link4(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(5);
		if (keep == null) {
			try {
				keep = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type5(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(5, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static MethodType type5() {
		final Class<?>[] parameterTypes = { null, null };
		parameterTypes[0] = Object.class;
		parameterTypes[1] = Object.class;
		return MethodType.methodType(Void.TYPE, parameterTypes);
	}
	
	private static void link5(final Object o, final boolean b) {
		Linkage keep = Linkage.cells.get(6);
		if (keep == null) {
			try {
				keep = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type6(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(6, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o, b);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static MethodType type6() {
		final Class<?>[] parameterTypes = { null, null };
		parameterTypes[0] = Object.class;
		parameterTypes[1] = Boolean.TYPE;
		return MethodType.methodType(Void.TYPE, parameterTypes);
	}
	
	private static void link6(final Object o, final boolean b) {
		Linkage keep = Linkage.cells.get(7);
		if (keep == null) {
			try {
				keep = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type6(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(7, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o, b);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link7(final Object o, final boolean b) {
		Linkage keep = Linkage.cells.get(8);
		if (keep == null) {
			try {
				keep = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type6(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(8, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o, b);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link8(final Object o, final Object o2, final Object o3) {
		Linkage keep = Linkage.cells.get(9);
		if (keep == null) {
			try {
				keep = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type7(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(9, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o, o2, o3);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static MethodType type7() {
		final Class<?>[] parameterTypes = { null, null, null };
		parameterTypes[0] = Object.class;
		parameterTypes[1] = Object.class;
		parameterTypes[2] = Object.class;
		return MethodType.methodType(Void.TYPE, parameterTypes);
	}
	
	private static String link9(Object first) {
		Linkage keep = Linkage.cells.get(10);
		if (keep == null) {
			try {
				keep = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type8(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(10, null, linkageError);
			}
		}
		try {
			return (String)((CallSite)keep.get()).getTarget().invokeExact(first);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static MethodType type8() {
		final Class<?>[] parameterTypes = { null };
		parameterTypes[0] = Object.class;
		return MethodType.methodType(String.class, parameterTypes);
	}
	
	private static StringBuilder link10(Object first, Object second) {
		Linkage keep = Linkage.cells.get(11);
		if (keep == null) {
			try {
				keep = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type9(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(11, null, linkageError);
			}
		}
		try {
			return (StringBuilder)((CallSite)keep.get()).getTarget().invokeExact(first, second);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static MethodType type9() {
		final Class<?>[] parameterTypes = { null, null };
		parameterTypes[0] = Object.class;
		parameterTypes[1] = Object.class;
		return MethodType.methodType(StringBuilder.class, parameterTypes);
	}
	
	private static OutputStream link11(final Object o) {
		Linkage keep = Linkage.cells.get(12);
		if (keep == null) {
			try {
				keep = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type10(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(12, null, linkageError);
			}
		}
		try {
			return (OutputStream)((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static MethodType type10() {
		final Class<?>[] parameterTypes = { null };
		parameterTypes[0] = Object.class;
		return MethodType.methodType(OutputStream.class, parameterTypes);
	}
	
	private static PrintWriter link12(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(13);
		if (keep == null) {
			try {
				keep = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(13, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static MethodType type11() {
		final Class<?>[] parameterTypes = { null, null };
		parameterTypes[0] = Object.class;
		parameterTypes[1] = Object.class;
		return MethodType.methodType(PrintWriter.class, parameterTypes);
	}
	
	private static PrintWriter link13(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(14);
		if (keep == null) {
			try {
				keep = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(14, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static String link14(Object first) {
		Linkage keep = Linkage.cells.get(15);
		if (keep == null) {
			try {
				keep = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type8(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(15, null, linkageError);
			}
		}
		try {
			return (String)((CallSite)keep.get()).getTarget().invokeExact(first);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static StringBuilder link15(Object first, Object second) {
		Linkage keep = Linkage.cells.get(16);
		if (keep == null) {
			try {
				keep = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type9(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(16, null, linkageError);
			}
		}
		try {
			return (StringBuilder)((CallSite)keep.get()).getTarget().invokeExact(first, second);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link16(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(17);
		if (keep == null) {
			try {
				keep = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(17, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link17(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(18);
		if (keep == null) {
			try {
				keep = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(18, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link18(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(19);
		if (keep == null) {
			try {
				keep = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(19, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link19(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(20);
		if (keep == null) {
			try {
				keep = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(20, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static String link20(Object first) {
		Linkage keep = Linkage.cells.get(21);
		if (keep == null) {
			try {
				keep = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type8(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(21, null, linkageError);
			}
		}
		try {
			return (String)((CallSite)keep.get()).getTarget().invokeExact(first);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static StringBuilder link21(Object first, Object second) {
		Linkage keep = Linkage.cells.get(22);
		if (keep == null) {
			try {
				keep = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type9(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(22, null, linkageError);
			}
		}
		try {
			return (StringBuilder)((CallSite)keep.get()).getTarget().invokeExact(first, second);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link22(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(23);
		if (keep == null) {
			try {
				keep = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(23, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link23(final Object o) {
		Linkage keep = Linkage.cells.get(24);
		if (keep == null) {
			try {
				keep = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(24, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static MethodType type12() {
		final Class<?>[] parameterTypes = { null };
		parameterTypes[0] = Object.class;
		return MethodType.methodType(Void.TYPE, parameterTypes);
	}
	
	private static PrintWriter link24(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(25);
		if (keep == null) {
			try {
				keep = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(25, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link25(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(26);
		if (keep == null) {
			try {
				keep = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(26, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link26(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(27);
		if (keep == null) {
			try {
				keep = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(27, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link27(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(28);
		if (keep == null) {
			try {
				keep = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(28, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static String link28(Object first) {
		Linkage keep = Linkage.cells.get(29);
		if (keep == null) {
			try {
				keep = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type8(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(29, null, linkageError);
			}
		}
		try {
			return (String)((CallSite)keep.get()).getTarget().invokeExact(first);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static StringBuilder link29(Object first, Object second) {
		Linkage keep = Linkage.cells.get(30);
		if (keep == null) {
			try {
				keep = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type9(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(30, null, linkageError);
			}
		}
		try {
			return (StringBuilder)((CallSite)keep.get()).getTarget().invokeExact(first, second);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link30(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(31);
		if (keep == null) {
			try {
				keep = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(31, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link31(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(32);
		if (keep == null) {
			try {
				keep = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(32, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link32(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(33);
		if (keep == null) {
			try {
				keep = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(33, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link33(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(34);
		if (keep == null) {
			try {
				keep = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(34, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static String link34(Object first) {
		Linkage keep = Linkage.cells.get(35);
		if (keep == null) {
			try {
				keep = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type8(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(35, null, linkageError);
			}
		}
		try {
			return (String)((CallSite)keep.get()).getTarget().invokeExact(first);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static StringBuilder link35(Object first, Object second) {
		Linkage keep = Linkage.cells.get(36);
		if (keep == null) {
			try {
				keep = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type9(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(36, null, linkageError);
			}
		}
		try {
			return (StringBuilder)((CallSite)keep.get()).getTarget().invokeExact(first, second);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link36(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(37);
		if (keep == null) {
			try {
				keep = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(37, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link37(final Object o) {
		Linkage keep = Linkage.cells.get(38);
		if (keep == null) {
			try {
				keep = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(38, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link38(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(39);
		if (keep == null) {
			try {
				keep = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(39, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link39(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(40);
		if (keep == null) {
			try {
				keep = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(40, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link40(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(41);
		if (keep == null) {
			try {
				keep = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(41, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link41(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(42);
		if (keep == null) {
			try {
				keep = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(42, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static String link42(Object first) {
		Linkage keep = Linkage.cells.get(43);
		if (keep == null) {
			try {
				keep = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type8(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(43, null, linkageError);
			}
		}
		try {
			return (String)((CallSite)keep.get()).getTarget().invokeExact(first);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static StringBuilder link43(Object first, Object second) {
		Linkage keep = Linkage.cells.get(44);
		if (keep == null) {
			try {
				keep = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type9(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(44, null, linkageError);
			}
		}
		try {
			return (StringBuilder)((CallSite)keep.get()).getTarget().invokeExact(first, second);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link44(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(45);
		if (keep == null) {
			try {
				keep = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(45, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link45(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(46);
		if (keep == null) {
			try {
				keep = Linkage.keep(46, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(46, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link46(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(47);
		if (keep == null) {
			try {
				keep = Linkage.keep(47, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(47, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link47(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(48);
		if (keep == null) {
			try {
				keep = Linkage.keep(48, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(48, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static String link48(Object first) {
		Linkage keep = Linkage.cells.get(49);
		if (keep == null) {
			try {
				keep = Linkage.keep(49, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type8(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(49, null, linkageError);
			}
		}
		try {
			return (String)((CallSite)keep.get()).getTarget().invokeExact(first);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static StringBuilder link49(Object first, Object second) {
		Linkage keep = Linkage.cells.get(50);
		if (keep == null) {
			try {
				keep = Linkage.keep(50, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type9(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(50, null, linkageError);
			}
		}
		try {
			return (StringBuilder)((CallSite)keep.get()).getTarget().invokeExact(first, second);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link50(final Object o) {
		Linkage keep = Linkage.cells.get(51);
		if (keep == null) {
			try {
				keep = Linkage.keep(51, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(51, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link51(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(52);
		if (keep == null) {
			try {
				keep = Linkage.keep(52, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(52, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link52(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(53);
		if (keep == null) {
			try {
				keep = Linkage.keep(53, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type5(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(53, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link53(final Object o) {
		Linkage keep = Linkage.cells.get(54);
		if (keep == null) {
			try {
				keep = Linkage.keep(54, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(54, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link54(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(55);
		if (keep == null) {
			try {
				keep = Linkage.keep(55, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(55, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link55(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(56);
		if (keep == null) {
			try {
				keep = Linkage.keep(56, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(56, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static PrintWriter link56(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(57);
		if (keep == null) {
			try {
				keep = Linkage.keep(57, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type11(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(57, null, linkageError);
			}
		}
		try {
			return (PrintWriter)((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static String link57(Object first) {
		Linkage keep = Linkage.cells.get(58);
		if (keep == null) {
			try {
				keep = Linkage.keep(58, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type8(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(58, null, linkageError);
			}
		}
		try {
			return (String)((CallSite)keep.get()).getTarget().invokeExact(first);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static StringBuilder link58(Object first, Object second) {
		Linkage keep = Linkage.cells.get(59);
		if (keep == null) {
			try {
				keep = Linkage.keep(59, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type9(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(59, null, linkageError);
			}
		}
		try {
			return (StringBuilder)((CallSite)keep.get()).getTarget().invokeExact(first, second);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static StringBuilder link59(Object first, Object second) {
		Linkage keep = Linkage.cells.get(60);
		if (keep == null) {
			try {
				keep = Linkage.keep(60, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type9(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(60, null, linkageError);
			}
		}
		try {
			return (StringBuilder)((CallSite)keep.get()).getTarget().invokeExact(first, second);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link60(final Object o) {
		Linkage keep = Linkage.cells.get(61);
		if (keep == null) {
			try {
				keep = Linkage.keep(61, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(61, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link61(final Object o) {
		Linkage keep = Linkage.cells.get(62);
		if (keep == null) {
			try {
				keep = Linkage.keep(62, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(62, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link62(final Object o) {
		Linkage keep = Linkage.cells.get(63);
		if (keep == null) {
			try {
				keep = Linkage.keep(63, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(63, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link63(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(64);
		if (keep == null) {
			try {
				keep = Linkage.keep(64, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type5(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(64, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link64(final Object o) {
		Linkage keep = Linkage.cells.get(65);
		if (keep == null) {
			try {
				keep = Linkage.keep(65, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(65, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link65(final Object o) {
		Linkage keep = Linkage.cells.get(66);
		if (keep == null) {
			try {
				keep = Linkage.keep(66, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(66, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link66(final Object o) {
		Linkage keep = Linkage.cells.get(67);
		if (keep == null) {
			try {
				keep = Linkage.keep(67, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(67, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link67(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(68);
		if (keep == null) {
			try {
				keep = Linkage.keep(68, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type5(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(68, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link68(final Object o) {
		Linkage keep = Linkage.cells.get(69);
		if (keep == null) {
			try {
				keep = Linkage.keep(69, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(69, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link69(final Object o) {
		Linkage keep = Linkage.cells.get(70);
		if (keep == null) {
			try {
				keep = Linkage.keep(70, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(70, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static int link70(final Object o) {
		Linkage keep = Linkage.cells.get(71);
		if (keep == null) {
			try {
				keep = Linkage.keep(71, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type13(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(71, null, linkageError);
			}
		}
		try {
			return (int)((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static MethodType type13() {
		final Class<?>[] parameterTypes = { null };
		parameterTypes[0] = Object.class;
		return MethodType.methodType(Integer.TYPE, parameterTypes);
	}
	
	private static InputStream link71(final Object o) {
		Linkage keep = Linkage.cells.get(72);
		if (keep == null) {
			try {
				keep = Linkage.keep(72, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type14(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(72, null, linkageError);
			}
		}
		try {
			return (InputStream)((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static MethodType type14() {
		final Class<?>[] parameterTypes = { null };
		parameterTypes[0] = Object.class;
		return MethodType.methodType(InputStream.class, parameterTypes);
	}
	
	private static void link72(final Object o) {
		Linkage keep = Linkage.cells.get(73);
		if (keep == null) {
			try {
				keep = Linkage.keep(73, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(73, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link73(final Object o, final Object o2) {
		Linkage keep = Linkage.cells.get(74);
		if (keep == null) {
			try {
				keep = Linkage.keep(74, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type5(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(74, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o, o2);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link74(final Object o) {
		Linkage keep = Linkage.cells.get(75);
		if (keep == null) {
			try {
				keep = Linkage.keep(75, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(75, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link75(final Object o) {
		Linkage keep = Linkage.cells.get(76);
		if (keep == null) {
			try {
				keep = Linkage.keep(76, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(76, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static String link76(Object first) {
		Linkage keep = Linkage.cells.get(77);
		if (keep == null) {
			try {
				keep = Linkage.keep(77, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type8(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(77, null, linkageError);
			}
		}
		try {
			return (String)((CallSite)keep.get()).getTarget().invokeExact(first);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static StringBuilder link77(Object first, final int n) {
		Linkage keep = Linkage.cells.get(78);
		if (keep == null) {
			try {
				keep = Linkage.keep(78, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type15(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(78, null, linkageError);
			}
		}
		try {
			return (StringBuilder)((CallSite)keep.get()).getTarget().invokeExact(first, n);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static MethodType type15() {
		final Class<?>[] parameterTypes = { null, null };
		parameterTypes[0] = Object.class;
		parameterTypes[1] = Integer.TYPE;
		return MethodType.methodType(StringBuilder.class, parameterTypes);
	}
	
	private static StringBuilder link78(Object first, Object second) {
		Linkage keep = Linkage.cells.get(79);
		if (keep == null) {
			try {
				keep = Linkage.keep(79, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type9(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(79, null, linkageError);
			}
		}
		try {
			return (StringBuilder)((CallSite)keep.get()).getTarget().invokeExact(first, second);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static StringBuilder link79(Object first, Object second) {
		Linkage keep = Linkage.cells.get(80);
		if (keep == null) {
			try {
				keep = Linkage.keep(80, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type9(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(80, null, linkageError);
			}
		}
		try {
			return (StringBuilder)((CallSite)keep.get()).getTarget().invokeExact(first, second);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static void link80(final Object o) {
		Linkage keep = Linkage.cells.get(81);
		if (keep == null) {
			try {
				keep = Linkage.keep(81, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), new String(""), type12(), new String("")), null);
			}
			catch (LinkageError linkageError) {
				keep = Linkage.keep(81, null, linkageError);
			}
		}
		try {
			((CallSite)keep.get()).getTarget().invokeExact(o);
		}
		catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	
	private static final class Linkage
	{
		static final AtomicReferenceArray<Linkage> cells;
		final Object value;
		final LinkageError error;
		
		Linkage(final Object value, final LinkageError error) {
			super();
			this.value = value;
			this.error = error;
		}
		
		static Linkage keep(final int n, final Object o, final LinkageError linkageError) {
			Linkage.cells.compareAndSet(n, null, new Linkage(o, linkageError));
			return Linkage.cells.get(n);
		}
		
		Object get() {
			if (this.error != null) {
				throw this.error;
			}
			return this.value;
		}
		
		static Object site(final MethodHandle methodHandle, final Object... array) {
			try {
				final Object invokeWithArguments = methodHandle.invokeWithArguments(array);
				if (!(invokeWithArguments instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite)invokeWithArguments).getTarget().type().equals(array[2])) {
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
		
		static Object constant(final MethodHandle methodHandle, final Object... array) {
			try {
				if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>)array[2]).invoke(methodHandle.invokeWithArguments(array));
			}
			catch (Error error) {
				throw error;
			}
			catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}
		
		static LinkageError failure(final ReflectiveOperationException ex) {
			if (ex.getCause() instanceof LinkageError) {
				return (LinkageError)ex.getCause();
			}
			LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
			if (ex instanceof IllegalAccessException) {
				linkageError = new IllegalAccessError(ex.getMessage());
			}
			if (ex instanceof NoSuchMethodException) {
				linkageError = new NoSuchMethodError(ex.getMessage());
			}
			if (ex instanceof NoSuchFieldException) {
				linkageError = new NoSuchFieldError(ex.getMessage());
			}
			linkageError.initCause((ex.getCause() == null) ? ex : ex.getCause());
			return linkageError;
		}
		
		static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
			throw (T)t;
		}
		
		static {
			cells = new AtomicReferenceArray<Linkage>(82);
		}
	}
}
