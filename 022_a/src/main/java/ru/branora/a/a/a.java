/*
 * Prepares and starts an update: paths come from the arguments and the working directory, a script
 * text is assembled in a StringBuilder, a class resource is copied under a deploy directory, and a
 * series of settings is passed to the manager before two final calls on its context. Every outside
 * call goes through a private callSite helper. On first use that helper links a ConstantCallSite
 * through bootstrap and caches it, or the LinkageError, in its own slot of Linkage.cells.
 * bootstrap turns two char sequences into a class, method name and descriptor, and resolves a
 * static or virtual handle adapted to the helper's type. Because slots are filled only once, a
 * link failure repeats on every later call of that helper.
 */
package ru.branora.a.a;

import java.io.File;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.nio.file.CopyOption;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rcg.cou.kv;

import ru.branora.a.b_2;
import ru.branora.a.c_2;
import ru.branora.a.f;

/**
 * Every member is static. The only shared mutable state is the slot array in Linkage, which all
 * callSite helpers and bootstrapHandle read and fill, so linking results are shared across threads
 * and kept for the life of the class.
 */
public class a extends f {

    private static final Logger logger = LoggerFactory.getLogger(a.class);

	/**
	 * Подготовить параметры обновления и запустить его.
	 * @param args аргументы командной строки
	 */
	static public void a(String... args) {
		// Анализируем аргументы, получаем путь к утилите
		String utilityPath = es.zensavia.transport.updater.b.a(args);

        // Получаем информацию о текущей директории
		String currentDir = callSite0(a$a.c(""));
		// currentDir is wrapped in a File and passed through callSite2, whose File result feeds
		// callSite1 to produce updatePath. updatePath is the base for the fallback utilityPath and
		// for linkJar below.
		File f = callSite2(new File(currentDir));
		String updatePath = callSite1(f);

		// Если utilityPath не задан, берем путь относительно текущей директории
		if (utilityPath == null) {
			// Reached only when argument parsing returned null: a Path is formed from updatePath
			// and a one-element segment array, and its toString becomes utilityPath, so every
			// later step sees a non-null path.
			utilityPath =
				callSite3(updatePath, new String[]{a$a.c("")}).toString();
		}

		// Подготавливаем скрипт
		Path utilityFile = callSite4(utilityPath, new String[]{a$a.c("")});
		// utilityFile is the Path form of utilityPath; the name derived from it is handed to the
		// manager later through callSite34.
		String utilityName = es.zensavia.transport.updater.b.a(utilityFile);
		// Each nested builder call takes the StringBuilder returned by the inner call, so in
		// callSite5(callSite6(callSite7(script, x), y), z) the pieces reach the one builder as x,
		// then y, then z.
		StringBuilder script = new StringBuilder();
		// The middle piece is a Path made from utilityPath and two segments, converted with
		// toString before it reaches the builder.
		callSite5(callSite6(callSite7(script, a$a.c("")),
				callSite8(utilityPath, new String[]{a$a.c(""), a$a.c("")}).toString()), a$a.c(""));
		callSite9(script, a$a.c(""));
		// utilityFile is passed as a Path, not a String; the helper parameters are typed Object,
		// so no conversion happens at this call.
		callSite10(callSite11(callSite12(script, a$a.c("")), utilityFile), a$a.c(""));
		callSite13(callSite14(callSite15(script, a$a.c("")), utilityPath), a$a.c(""));
		callSite16(callSite17(script, a$a.c("")), utilityPath);

		// callSite18 gives the String form of the builder. It must run after every builder call
		// above, since later changes to script would not reach updateScript.
		String updateScript = callSite18(script);

		// utilityDir, updateDir and deployDir are each a Path built from utilityPath plus fixed
		// segments (two, one and one), kept as strings for the settings below.
		String utilityDir = callSite19(utilityPath, new String[]{a$a.c(""), a$a.c("")}).toString();
		String updateDir = callSite20(utilityPath, new String[]{a$a.c("")}).toString();
		String deployDir = callSite21(utilityPath, new String[]{a$a.c("")}).toString();

		// Если файла по вычисленному пути нет, используем значение по умолчанию
		String linkJar;
        // linkJar is assigned inside the condition. A Path from updatePath and four segments is
        // turned into a String, read again as a Path with no extra segments, made into a File and
        // checked by callSite22; a false result takes the branch.
        if (!callSite22(callSite23(linkJar = callSite24(updatePath,
				new String[]{a$a.c(""), a$a.c(""), a$a.c(""), a$a.c("")}).toString(),
				new String[0]).toFile())) {
            // The computed path is passed as the warning's argument before linkJar is overwritten,
            // so the log shows the path that failed the check.
            logger.warn(a$a.c(""), linkJar);

			// From here on linkJar holds a fixed value instead of a path derived from updatePath.
			linkJar = a$a.c("");
		}

		// Копируем ресурс в каталог развертывания
		InputStream stream = openResource(a.class,
				a$a.c(""));
		// deployer is a Path under deployDir. It is the copy target, and its string form is the
		// first setting passed through callSite28.
		Path deployer = callSite26(deployDir, new String[]{a$a.c("")});
        // callSite25 runs on deployer before the copy, and its boolean result is ignored, so a
        // false outcome does not stop the copy.
        callSite25(deployer);
		// callSite27 receives the resource stream, the target Path and an empty CopyOption array;
		// its long result is ignored.
		callSite27(stream, deployer, new CopyOption[0]);

		// Заполняем параметры обновления
		b_2 context = callSite30();
		// context comes from a zero-argument call and manager is derived from it. All settings go
		// through manager, while the two final calls go to context, so both must belong to the
		// same pair.
		c_2 manager = callSite29(context);
		// Each setting call passes manager, a name value and a value. Most values are fixed; the
		// rest carry the deploy path, linkJar, names, directories and script computed above.
		callSite28(manager, a$a.c(""),
                deployer.toString());
		callSite31(manager, a$a.c(""),
                a$a.c(""));
		callSite32(manager, a$a.c(""),
                a$a.c(""));
		callSite33(manager, a$a.c(""),
                linkJar);
		callSite34(manager, a$a.c(""),
                utilityName);
		callSite35(manager, a$a.c(""),
                utilityDir);
		callSite36(manager, a$a.c(""),
                updateScript);
		callSite37(manager, a$a.c(""),
                a$a.c(""));
		callSite38(manager, a$a.c(""),
                a$a.c(""));
		callSite39(manager, a$a.c(""),
                a$a.c(""));
		callSite40(manager, a$a.c(""),
                a$a.c(""));
		callSite41(manager, a$a.c(""),
                a$a.c(""));
		callSite42(manager, a$a.c(""),
                a$a.c(""));
		callSite43(manager, a$a.c(""),
                a$a.c(""));
		callSite44(manager, a$a.c(""), a$a.c(""));
		callSite45(manager, a$a.c(""), updateDir);
		callSite46(manager, a$a.c(""),
                a$a.c(""));
        // The next two settings use Paths under updateDir, each with one extra segment, converted
        // to strings before being passed.
        callSite47(manager, a$a.c(""),
                callSite48(updateDir,
                        new String[]{a$a.c("")})
                        .toString());
        callSite49(manager, a$a.c(""),
                callSite50(updateDir,
                        new String[]{a$a.c("")})
                        .toString());
		callSite51(manager, a$a.c(""),
                a$a.c(""));
		callSite52(manager, a$a.c(""),
                deployDir);

		// Запускаем обновление
		callSite53(context);
		callSite54(context);
	}

	/**
	 * Получить поток для ресурса в расположении класса.
	 *
	 * @param clazz класс
	 * @param s имя ресурса
	 *
	 * @return поток
	 */
	static InputStream openResource(Class clazz, String s) {
		// Any Throwable, checked or not, leaves through rethrow unchanged, so callers see the
		// original exception type even though the method declares none.
		try {
			return new kv(callSite55(clazz, s));
		} catch (Throwable undeclared$) {
			throw rethrow(undeclared$);
		}
	}

	/**
	 * Links one call site. encoded supplies the key, encodedData the payload that becomes class,
	 * method name and descriptor, and type the exact MethodType the returned ConstantCallSite must
	 * have.
	 */
	private static Object bootstrap(Object lookup, Object encoded, Object type, Object encodedData) {
		char[] chars = (char[]) null;
		int index = 0;
		int index1 = 0;
		Object holder = null;
		int done = 0;
		Exception failure = null;
		// The outer loop body runs once: done becomes 2 at the start. An exception in any step is
		// stored in failure, the continue re-checks the condition and leaves the loop, and
		// BootstrapMethodError is thrown without that cause.
		while (done == 0) {
			MethodHandle handle;
			try {
				done = 2;
				int w0 = 0;
				int w1 = 0;
				int w2 = 0;
				int w3 = 0;
				// key holds four 32-bit words built from the first eight chars of encoded.
				int[] key = new int[4];
				int done1 = 0;
				Exception failure1 = null;
				char[] encodedChars;
				// encoded may be a char[] or a String. The cast is tried first; on
				// ClassCastException the second pass takes the String branch and calls
				// toCharArray. Any other type fails that String cast too and ends linking.
				while (true) {
					if (done1 != 0) {
						Exception pending1 = failure1;
						encodedChars = ((String) encoded).toCharArray();
						break;
					}
					try {
						done1 = 2;
						encodedChars = (char[]) (char[]) encoded;
					} catch (Exception caught1) {
						failure1 = caught1;
						continue;
					}
					break;
				}
				// Each word packs two chars, the odd-indexed one in the high half: chars 0x0001
				// and 0x0002 at positions 0 and 1 give key[0] = 0x00020001. Fewer than eight chars
				// throw an index exception and end linking.
				key[0] = encodedChars[1] << 16 | encodedChars[0];
				key[1] = encodedChars[3] << 16 | encodedChars[2];
				key[2] = encodedChars[5] << 16 | encodedChars[4];
				key[3] = encodedChars[7] << 16 | encodedChars[6];
				int done2 = 0;
				Exception failure2 = null;
				char[] dataChars;
				// encodedData is read the same way. A char[] is then changed in place by the loop
				// below, while a String yields a fresh copy.
				while (true) {
					if (done2 != 0) {
						Exception pending2 = failure2;
						dataChars = ((String) encodedData).toCharArray();
						break;
					}
					try {
						done2 += 2;
						dataChars = (char[]) (char[]) encodedData;
					} catch (Exception caught2) {
						failure2 = caught2;
						continue;
					}
					break;
				}
				// Each char is XORed with 16 bits of a running state, so running the same steps
				// again restores the input.
				int length = dataChars.length;
				for (int pos = 0; pos < length; pos++) {
					if (pos % 8 == 0) {
						// At the start of every 8-char block, 48 rounds advance all four state
						// words. They are not reset between blocks, so block two's stream depends
						// on block one's rounds, and chars cannot be decoded out of order.
						for (int round = 0; round <= 47; round++) {
							// Each round mixes one word into its partner with shifts, adds
							// key[round % 4] plus the round number, and lets int overflow wrap;
							// rounds 0 to 47 use each key word twelve times.
							w1 += w0 + (w0 << 6 ^ w0 >> 8) + (key[round % 4] + round);
							w0 += w1 + (w1 << 6 ^ w1 >> 8) + (key[round % 4] + round);
							w3 += w2 + (w2 << 6 ^ w2 >> 8) + (key[round % 4] + round);
							w2 += w3 + (w3 << 6 ^ w3 >> 8) + (key[round % 4] + round);
						}
					}
					// Positions 0 and 4 use the high 16 bits of w0, and 2 and 6 the high bits of
					// w2. Positions 1, 5, 3 and 7 use w1 and w3, whose high bits the char cast
					// drops. The default case cannot occur, since pos % 8 is 0 to 7 for
					// non-negative pos.
					switch (pos % 8) {
						case 0:
							dataChars[pos] = (char) (w0 >> 16 ^ (int) dataChars[pos]);
							break;
						case 1:
							dataChars[pos] = (char) (w1 ^ (int) dataChars[pos]);
							break;
						case 2:
							dataChars[pos] = (char) (w2 >> 16 ^ (int) dataChars[pos]);
							break;
						case 3:
							dataChars[pos] = (char) (w3 ^ (int) dataChars[pos]);
							break;
						case 4:
							dataChars[pos] = (char) (w0 >> 16 ^ (int) dataChars[pos]);
							break;
						case 5:
							dataChars[pos] = (char) (w1 ^ (int) dataChars[pos]);
							break;
						case 6:
							dataChars[pos] = (char) (w2 >> 16 ^ (int) dataChars[pos]);
							break;
						case 7:
							dataChars[pos] = (char) (w3 ^ (int) dataChars[pos]);
							break;
						default:
							break;
					}
				}
				// Decoded layout: char 0 selects the lookup kind, char 1 is the class name length
				// n, chars 2 to n+1 are the class name, char n+2 is the method name length m, then
				// comes the name, then the descriptor up to the end. With n = 3 and m = 2, the
				// name sits at 6 to 7 and the descriptor starts at 8.
				Class clazz = Class.forName(new String(dataChars, 2, (int) dataChars[1]));
				MethodHandle target;
				// A selector of 184 resolves a static method. Any other value resolves a virtual
				// one, whose handle takes the receiver as its first parameter; the descriptor is
				// resolved with this class's loader.
				switch (dataChars[0]) {
					case 184:
						target = ((MethodHandles.Lookup) lookup).findStatic(clazz, new String(dataChars, (int) dataChars[1] + 3, (int) dataChars[(int) dataChars[1] + 2]), MethodType.fromMethodDescriptorString(new String(dataChars, (int) dataChars[1] + (int) dataChars[(int) dataChars[1] + 2] + 3, dataChars.length - ((int) dataChars[1] + (int) dataChars[(int) dataChars[1] + 2] + 3)), a.class.getClassLoader()));
						break;
					default:
						target = ((MethodHandles.Lookup) lookup).findVirtual(clazz, new String(dataChars, (int) dataChars[1] + 3, (int) dataChars[(int) dataChars[1] + 2]), MethodType.fromMethodDescriptorString(new String(dataChars, (int) dataChars[1] + (int) dataChars[(int) dataChars[1] + 2] + 3, dataChars.length - ((int) dataChars[1] + (int) dataChars[(int) dataChars[1] + 2] + 3)), a.class.getClassLoader()));
						break;
				}
				// asType adapts the found handle to the requested type, for example to the Object
				// parameters the callSite helpers declare. An impossible conversion throws and
				// ends linking.
				handle = target.asType((MethodType) type);
			} catch (Exception ex) {
				failure = ex;
				continue;
			}
			// A ConstantCallSite target can never change, so caching the site once per slot keeps
			// the same target for good.
			return new ConstantCallSite(handle);
		}
		Exception last = failure;
		throw new BootstrapMethodError();
	}

	/**
	 * Throws the given Throwable unchanged while the compiler treats it as unchecked. The
	 * RuntimeException return type only lets callers write throw rethrow(x); no value is ever
	 * returned.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Slot 0 caches this site. On first use it links with siteType1 (Object to String); a
	 * LinkageError is stored instead and rethrown by get on this and every later call. invokeExact
	 * needs static types that match the site type exactly, hence the String cast and the Object
	 * parameter.
	 */
	private static String callSite0(Object p0) {
		Linkage linked = Linkage.cells.get(0);
		if (linked == null) {
			try {
				// If two threads link at once, keep stores only the first result and both threads
				// use it.
				linked = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType1(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(0, null, chain);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			// Whatever the target throws, checked or not, is passed on unchanged.
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 1 holds the handle that every other slot links with: a static method of this class
	 * whose type is siteType0. Reflection failures become the matching LinkageError through
	 * Linkage.failure, so they are cached like link errors.
	 */
	private static MethodHandle bootstrapHandle() {
		Linkage linked = Linkage.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage.keep(1, MethodHandles.lookup().findStatic(a.class, "", siteType0()), null);
			} catch (ReflectiveOperationException chain) {
				linked = Linkage.keep(1, null, Linkage.failure(chain));
			} catch (LinkageError chain) {
				linked = Linkage.keep(1, null, chain);
			}
		}
		return (MethodHandle) linked.get();
	}

	/**
	 * Four Object parameters and an Object result, the same shape as bootstrap's declared
	 * signature.
	 */
	private static MethodType siteType0() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * Shared by callSite0, callSite1 and callSite18: one Object in, String out.
	 */
	private static MethodType siteType1() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(String.class, parameters);
	}

	/**
	 * Slot 2. From callSite1 onward, the slot number is the helper number plus one, because slot 1
	 * belongs to the bootstrap handle.
	 */
	private static String callSite1(Object p0) {
		Linkage linked = Linkage.cells.get(2);
		if (linked == null) {
			try {
				linked = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType1(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(2, null, chain);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 3, typed Object to File; in a() its argument is the File built from currentDir.
	 */
	private static File callSite2(Object p0) {
		Linkage linked = Linkage.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType2(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(3, null, chain);
			}
		}
		try {
			return (File) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType siteType2() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(File.class, parameters);
	}

	/**
	 * Slot 4, typed by siteType3: an Object base and a String array of segments, returning a Path.
	 * callSite4, 8, 19 to 21, 23, 24, 26, 48 and 50 share that type, but each has its own slot and
	 * so its own linked target.
	 */
	private static Path callSite3(Object p0, String[] p1) {
		Linkage linked = Linkage.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(4, null, chain);
			}
		}
		try {
			return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType siteType3() {
		Class<?>[] parameters = {Object.class, String[].class};
		return MethodType.methodType(Path.class, parameters);
	}

	private static Path callSite4(Object p0, String[] p1) {
		Linkage linked = Linkage.cells.get(5);
		if (linked == null) {
			try {
				linked = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(5, null, chain);
			}
		}
		try {
			return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 6. The builder helpers, callSite5 to 7 and 9 to 17, share siteType4: two Objects in and
	 * a StringBuilder out, so each result can feed the next nested call.
	 */
	private static StringBuilder callSite5(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(6);
		if (linked == null) {
			try {
				linked = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(6, null, chain);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType siteType4() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(StringBuilder.class, parameters);
	}

	private static StringBuilder callSite6(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(7);
		if (linked == null) {
			try {
				linked = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(7, null, chain);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static StringBuilder callSite7(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(8);
		if (linked == null) {
			try {
				linked = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(8, null, chain);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Path callSite8(Object p0, String[] p1) {
		Linkage linked = Linkage.cells.get(9);
		if (linked == null) {
			try {
				linked = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(9, null, chain);
			}
		}
		try {
			return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 10; in a() its result is discarded, unlike the nested calls around it.
	 */
	private static StringBuilder callSite9(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(10);
		if (linked == null) {
			try {
				linked = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(10, null, chain);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static StringBuilder callSite10(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(11);
		if (linked == null) {
			try {
				linked = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(11, null, chain);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static StringBuilder callSite11(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(12);
		if (linked == null) {
			try {
				linked = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(12, null, chain);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static StringBuilder callSite12(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(13);
		if (linked == null) {
			try {
				linked = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(13, null, chain);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static StringBuilder callSite13(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(14);
		if (linked == null) {
			try {
				linked = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(14, null, chain);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static StringBuilder callSite14(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(15);
		if (linked == null) {
			try {
				linked = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(15, null, chain);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static StringBuilder callSite15(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(16);
		if (linked == null) {
			try {
				linked = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(16, null, chain);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static StringBuilder callSite16(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(17);
		if (linked == null) {
			try {
				linked = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(17, null, chain);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static StringBuilder callSite17(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(18);
		if (linked == null) {
			try {
				linked = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType4(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(18, null, chain);
			}
		}
		try {
			return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 19. It takes the builder alone, and its String result becomes updateScript.
	 */
	private static String callSite18(Object p0) {
		Linkage linked = Linkage.cells.get(19);
		if (linked == null) {
			try {
				linked = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType1(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(19, null, chain);
			}
		}
		try {
			return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Path callSite19(Object p0, String[] p1) {
		Linkage linked = Linkage.cells.get(20);
		if (linked == null) {
			try {
				linked = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(20, null, chain);
			}
		}
		try {
			return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Path callSite20(Object p0, String[] p1) {
		Linkage linked = Linkage.cells.get(21);
		if (linked == null) {
			try {
				linked = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(21, null, chain);
			}
		}
		try {
			return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Path callSite21(Object p0, String[] p1) {
		Linkage linked = Linkage.cells.get(22);
		if (linked == null) {
			try {
				linked = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(22, null, chain);
			}
		}
		try {
			return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 23, Object to boolean; its result decides whether linkJar keeps the computed path.
	 */
	private static boolean callSite22(Object p0) {
		Linkage linked = Linkage.cells.get(23);
		if (linked == null) {
			try {
				linked = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(23, null, chain);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType siteType5() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(boolean.class, parameters);
	}

	private static Path callSite23(Object p0, String[] p1) {
		Linkage linked = Linkage.cells.get(24);
		if (linked == null) {
			try {
				linked = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(24, null, chain);
			}
		}
		try {
			return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Path callSite24(Object p0, String[] p1) {
		Linkage linked = Linkage.cells.get(25);
		if (linked == null) {
			try {
				linked = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(25, null, chain);
			}
		}
		try {
			return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 26. It has the same boolean type as callSite22 but a separate link; a() ignores its
	 * result.
	 */
	private static boolean callSite25(Object p0) {
		Linkage linked = Linkage.cells.get(26);
		if (linked == null) {
			try {
				linked = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType5(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(26, null, chain);
			}
		}
		try {
			return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Path callSite26(Object p0, String[] p1) {
		Linkage linked = Linkage.cells.get(27);
		if (linked == null) {
			try {
				linked = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(27, null, chain);
			}
		}
		try {
			return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 28. It is the only site with a typed CopyOption array and a long result, used for the
	 * resource copy.
	 */
	private static long callSite27(Object p0, Object p1, CopyOption[] p2) {
		Linkage linked = Linkage.cells.get(28);
		if (linked == null) {
			try {
				linked = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType6(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(28, null, chain);
			}
		}
		try {
			return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType siteType6() {
		Class<?>[] parameters = {Object.class, Object.class, CopyOption[].class};
		return MethodType.methodType(long.class, parameters);
	}

	/**
	 * Slot 29. callSite28, 31 to 47, 49, 51 and 52 all use siteType7 (three Objects, no result)
	 * and carry the settings on manager.
	 */
	private static void callSite28(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(29);
		if (linked == null) {
			try {
				linked = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(29, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType siteType7() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class};
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Slot 30, Object to c_2; in a() it takes the b_2 returned by callSite30.
	 */
	private static c_2 callSite29(Object p0) {
		Linkage linked = Linkage.cells.get(30);
		if (linked == null) {
			try {
				linked = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType8(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(30, null, chain);
			}
		}
		try {
			return (c_2) ((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType siteType8() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(c_2.class, parameters);
	}

	/**
	 * Slot 31, the only zero-argument site; invokeExact must be called with no arguments to match
	 * siteType9.
	 */
	private static b_2 callSite30() {
		Linkage linked = Linkage.cells.get(31);
		if (linked == null) {
			try {
				linked = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType9(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(31, null, chain);
			}
		}
		try {
			return (b_2) ((CallSite) linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType siteType9() {
		Class<?>[] parameters = {};
		return MethodType.methodType(b_2.class, parameters);
	}

	private static void callSite31(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(32);
		if (linked == null) {
			try {
				linked = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(32, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite32(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(33);
		if (linked == null) {
			try {
				linked = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(33, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite33(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(34);
		if (linked == null) {
			try {
				linked = Linkage.keep(34, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(34, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite34(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(35);
		if (linked == null) {
			try {
				linked = Linkage.keep(35, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(35, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite35(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(36);
		if (linked == null) {
			try {
				linked = Linkage.keep(36, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(36, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite36(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(37);
		if (linked == null) {
			try {
				linked = Linkage.keep(37, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(37, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite37(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(38);
		if (linked == null) {
			try {
				linked = Linkage.keep(38, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(38, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite38(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(39);
		if (linked == null) {
			try {
				linked = Linkage.keep(39, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(39, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite39(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(40);
		if (linked == null) {
			try {
				linked = Linkage.keep(40, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(40, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite40(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(41);
		if (linked == null) {
			try {
				linked = Linkage.keep(41, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(41, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite41(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(42);
		if (linked == null) {
			try {
				linked = Linkage.keep(42, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(42, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite42(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(43);
		if (linked == null) {
			try {
				linked = Linkage.keep(43, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(43, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite43(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(44);
		if (linked == null) {
			try {
				linked = Linkage.keep(44, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(44, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite44(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(45);
		if (linked == null) {
			try {
				linked = Linkage.keep(45, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(45, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite45(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(46);
		if (linked == null) {
			try {
				linked = Linkage.keep(46, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(46, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite46(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(47);
		if (linked == null) {
			try {
				linked = Linkage.keep(47, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(47, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite47(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(48);
		if (linked == null) {
			try {
				linked = Linkage.keep(48, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(48, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 49. It builds a Path under updateDir whose string form is passed through callSite47.
	 */
	private static Path callSite48(Object p0, String[] p1) {
		Linkage linked = Linkage.cells.get(49);
		if (linked == null) {
			try {
				linked = Linkage.keep(49, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(49, null, chain);
			}
		}
		try {
			return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite49(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(50);
		if (linked == null) {
			try {
				linked = Linkage.keep(50, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(50, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static Path callSite50(Object p0, String[] p1) {
		Linkage linked = Linkage.cells.get(51);
		if (linked == null) {
			try {
				linked = Linkage.keep(51, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType3(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(51, null, chain);
			}
		}
		try {
			return (Path) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite51(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(52);
		if (linked == null) {
			try {
				linked = Linkage.keep(52, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(52, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static void callSite52(Object p0, Object p1, Object p2) {
		Linkage linked = Linkage.cells.get(53);
		if (linked == null) {
			try {
				linked = Linkage.keep(53, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType7(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(53, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 54. callSite53 and callSite54 share siteType10 (one Object, no result) and are the last
	 * two calls on context.
	 */
	private static void callSite53(Object p0) {
		Linkage linked = Linkage.cells.get(54);
		if (linked == null) {
			try {
				linked = Linkage.keep(54, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType10(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(54, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType siteType10() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(void.class, parameters);
	}

	private static void callSite54(Object p0) {
		Linkage linked = Linkage.cells.get(55);
		if (linked == null) {
			try {
				linked = Linkage.keep(55, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType10(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(55, null, chain);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	/**
	 * Slot 56, the last of the 57 slots: two Objects in and an InputStream out, used only by
	 * openResource.
	 */
	private static InputStream callSite55(Object p0, Object p1) {
		Linkage linked = Linkage.cells.get(56);
		if (linked == null) {
			try {
				linked = Linkage.keep(56, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType11(), ""), null);
			} catch (LinkageError chain) {
				linked = Linkage.keep(56, null, chain);
			}
		}
		try {
			return (InputStream) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage.pass(thrown);
		}
	}

	private static MethodType siteType11() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(InputStream.class, parameters);
	}

	/**
	 * Holds, for one slot, either a linked value or the LinkageError raised while linking; a
	 * stored entry is never replaced.
	 */
	private static final class Linkage {

		/**
		 * 57 slots: slot 0 for callSite0, slot 1 for the bootstrap handle, and slot N+1 for
		 * callSiteN, up to callSite55 in slot 56. A new helper needs a new index and a larger
		 * array.
		 */
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(57);

		final Object value;

		final LinkageError error;

		Linkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}

		/**
		 * compareAndSet from null lets only the first Linkage stored in a cell win. The method
		 * returns what the cell holds, so a thread whose attempt lost uses the winner's value or
		 * error.
		 */
		static Linkage keep(int cell, Object value, LinkageError error) {
			cells.compareAndSet(cell, null, new Linkage(value, error));
			return cells.get(cell);
		}

		/**
		 * A stored error is thrown again on every call, so a failed link is never retried.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}

		/**
		 * arguments are the bootstrap handle's inputs: lookup, name, type and extra data. The
		 * result must be a CallSite whose target type equals arguments[2], the requested type.
		 * Errors pass through unchanged; any other Throwable becomes a BootstrapMethodError with
		 * it as cause.
		 */
		static Object site(MethodHandle bootstrap, Object... arguments) {
			try {
				Object made = bootstrap.invokeWithArguments(arguments);
				if (!(made instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return made;
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		static Object constant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error error) {
				throw error;
			} catch (Throwable thrown) {
				throw new BootstrapMethodError(thrown);
			}
		}

		/**
		 * Maps a reflection failure to a LinkageError. A LinkageError cause is returned as is.
		 * Otherwise IllegalAccessException, NoSuchMethodException and NoSuchFieldException become
		 * their Error counterparts, and anything else an IncompatibleClassChangeError.
		 */
		static LinkageError failure(ReflectiveOperationException thrown) {
			if (thrown.getCause() instanceof LinkageError) {
				return (LinkageError) thrown.getCause();
			}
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
			// The cause is the original's cause when present, else the exception itself: a
			// NoSuchMethodException with no cause gives a NoSuchMethodError with the same message
			// and that exception as cause.
			error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
			return error;
		}

		/**
		 * Same unchecked rethrow as rethrow in the outer class, used by every callSite helper.
		 */
		static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
