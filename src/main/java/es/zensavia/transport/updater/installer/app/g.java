package es.zensavia.transport.updater.installer.app;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.swing.SwingWorker;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("rawtypes")
public class g extends SwingWorker
{
	private k firstStep;
	private n secondStep;
	private i thirdStep;
	private a_2 lastStep;
	private boolean firstDone;
	private boolean secondDone;
	private boolean thirdDone;
	private boolean started = false;

	private static final Logger LOG = LoggerFactory.getLogger(g.class);
	
	private static boolean runSecondStep = true;
	private static boolean runFinalStep = true;

	private Boolean runInstaller()
	{
		try {
			
			final c settings = loadConfig();
			useConfig(settings);

			this.firstStep = new k();
			
			prepareStep(this.firstStep);
			
			this.secondStep = new n();
			this.thirdStep = new i();

			if (runSecondStep)
			{
				executeSecondStep(this.secondStep, new String[0]);
				this.secondDone = true;
			}
			else
			{
				LOG.debug(f$f.W(""));
			}
			executeThirdStep(this.thirdStep, new String[0]);
			this.thirdDone = true;
			
			executeFirstStep(this.firstStep, new String[0]);
			this.firstDone = true;
			
			final String filePath = getFilePath(settings);
			final String fileName = getFileName(settings);
			final String url = getUrl(settings);

			String fullUrl = buildString(appendQuery(appendUrl(new StringBuilder(), url),
					es.zensavia.transport.updater.util.Utils.format(f$f.W(""), new String[] { fileName, filePath })));

			LOG.debug(f$f.W(""), fullUrl);

			try {
				String response = IOUtils.toString(new URL(fullUrl), f$f.W(""));
				
				LOG.debug(response);
			} catch (Exception e) {
				LOG.error(f$f.W(""), fullUrl);
			}
			
			installUpdate();
			
			if (runFinalStep) {
				runFinalTask();
			}
			
			finishInstall();
			
			this.lastStep = new a_2();
			executeLastStep(lastStep);
			
			return successResult(true);
		}
		catch (h ex) {
			
			LOG.error(f$f.W(""), ex);

			return failureResult(false);
		}
	}

	protected void done()
	{
		try {

			if (isTrue((Boolean) get()))
			{
				LOG.info(a$d.x(""));

				notifySuccess(a$d.x(""));
				completeSuccess();
				finishSuccess(null);
			}
			else
			{
				cleanup();
			}
		}
		catch (InterruptedException | ExecutionException e)
		{
			LOG.error(a$d.x(""), e);
			String failedMessage = messageOf(e);
			notifyError(failedMessage);
			cleanup();
		}
	}

	private void cleanup()
	{
		boolean allNeededStepsDone = this.firstDone && this.secondDone && this.thirdDone;

		if (!allNeededStepsDone)
		{
			if (this.firstDone)
			{
				rollbackFirstStep();
			}

			if (this.secondDone)
			{
				rollbackSecondStep();
			}

			if (this.thirdDone)
			{
				rollbackThirdStep();
			}

			LOG.info(f$f.W(""));
			notifyRollback(f$f.W(""));
		}
		else
		{
			LOG.info(f$f.W(""));
			LOG.info(f$f.W(""));
			LOG.info(f$f.W(""));

			notifyIncomplete(f$f.W(""));
			notifyIncompleteDetail(f$f.W(""));
			notifyIncompleteHint(f$f.W(""));
		}

		finishCleanup();
		finishFailure(null);
	}

	protected Object doInBackground()
	{
		return runInstaller();
	}

	// Decodes the encrypted method reference with a key taken from the call-site name and binds a constant call site to it.
	private static Object bootstrap(Object caller, Object invokedName, Object invokedType, Object methodRef) {
		try {
			int s0=0, s1=0, s2=0, s3=0, key[]=new int[4];
			char[] name = invokedName instanceof char[] ? (char[])invokedName : ((String)invokedName).toCharArray();
			key[0] = name[1]<<16 | name[0];
			key[1] = name[3]<<16 | name[2];
			key[2] = name[5]<<16 | name[4];
			key[3] = name[7]<<16 | name[6];
			char[] ref = methodRef instanceof char[] ? (char[])methodRef : ((String)methodRef).toCharArray();
			int len = ref.length;
			for (int i=0; i<len; i++) {
				if (i % 8 == 0) {
					for (int p=0, q=47; p<=q; p++) {
						s1 += s0 + (s0<<6^s0>>8) + (key[p%4] + p);
						s0 += s1 + (s1<<6^s1>>8) + (key[p%4] + p);
						s3 += s2 + (s2<<6^s2>>8) + (key[p%4] + p);
						s2 += s3 + (s3<<6^s3>>8) + (key[p%4] + p);
					}
				}
				switch (i % 8) {
					case 0: ref[i]^=(s0>>16); break;
					case 1: ref[i]^=s1; break;
					case 2: ref[i]^=(s2>>16); break;
					case 3: ref[i]^=s3; break;
					case 4: ref[i]^=(s0>>16); break;
					case 5: ref[i]^=s1; break;
					case 6: ref[i]^=(s2>>16); break;
					case 7: ref[i]^=s3; break;
				}
			}
			Class<?> owner = Class.forName(new String(ref, 2, ref[1]));
			MethodHandle mh;
			switch (ref[0]) {
				// 0xB8 is the invokestatic opcode
				case '\u00b8': mh = ((MethodHandles.Lookup)caller).findStatic(owner, new String(ref, ref[1]+3, ref[ref[1]+2]), MethodType.fromMethodDescriptorString(new String(ref, ref[1]+3+ref[ref[1]+2], ref.length-(ref[1]+3+ref[ref[1]+2])), g.class.getClassLoader())); break;
				default: mh = ((MethodHandles.Lookup)caller).findVirtual(owner, new String(ref, ref[1]+3, ref[ref[1]+2]), MethodType.fromMethodDescriptorString(new String(ref, ref[1]+3+ref[ref[1]+2], ref.length-(ref[1]+3+ref[ref[1]+2])), g.class.getClassLoader()));
			}
			return new ConstantCallSite(mh.asType((MethodType)invokedType));
		} catch (Exception ex) {
			throw new BootstrapMethodError();
		}
	}

	private static MethodHandle bootstrapHandle() {
		Linkage l = Linkage.cells.get(1);
		if (l == null) {
			try {
				l = Linkage.keep(1, MethodHandles.lookup().findStatic(g.class, "", siteType(1)), null);
			} catch (ReflectiveOperationException error) {
				l = Linkage.keep(1, null, Linkage.failure(error));
			} catch (LinkageError error) {
				l = Linkage.keep(1, null, error);
			}
		}
		return (MethodHandle)l.get();
	}

	// Type of the call site stored in the given cell; cell 1 holds the bootstrap method itself.
	private static MethodType siteType(int cell) {
		switch (cell) {
		case 0: return MethodType.methodType(void.class, new Class<?>[] {Object.class});
		case 1: return MethodType.methodType(Object.class, new Class<?>[] {Object.class, Object.class, Object.class, Object.class});
		case 2: return MethodType.methodType(c.class);
		case 3: return MethodType.methodType(void.class, new Class<?>[] {Object.class});
		case 4: return MethodType.methodType(void.class, new Class<?>[] {Object.class, String[].class});
		case 5: return MethodType.methodType(void.class, new Class<?>[] {Object.class, String[].class});
		case 6: return MethodType.methodType(void.class, new Class<?>[] {Object.class, String[].class});
		case 7: return MethodType.methodType(String.class, new Class<?>[] {Object.class});
		case 8: return MethodType.methodType(String.class, new Class<?>[] {Object.class});
		case 9: return MethodType.methodType(String.class, new Class<?>[] {Object.class});
		case 10: return MethodType.methodType(String.class, new Class<?>[] {Object.class});
		case 11: return MethodType.methodType(StringBuilder.class, new Class<?>[] {Object.class, Object.class});
		case 12: return MethodType.methodType(StringBuilder.class, new Class<?>[] {Object.class, Object.class});
		case 13: return MethodType.methodType(void.class);
		case 14: return MethodType.methodType(void.class);
		case 15: return MethodType.methodType(void.class);
		case 16: return MethodType.methodType(void.class, new Class<?>[] {Object.class});
		case 17: return MethodType.methodType(Boolean.class, new Class<?>[] {boolean.class});
		case 18: return MethodType.methodType(Boolean.class, new Class<?>[] {boolean.class});
		case 19: return MethodType.methodType(boolean.class, new Class<?>[] {Object.class});
		case 20: return MethodType.methodType(void.class, new Class<?>[] {Object.class});
		case 21: return MethodType.methodType(void.class);
		case 22: return MethodType.methodType(void.class, new Class<?>[] {Object.class});
		case 23: return MethodType.methodType(void.class, new Class<?>[] {Object.class});
		case 24: return MethodType.methodType(String.class, new Class<?>[] {Object.class});
		case 25: return MethodType.methodType(void.class);
		case 26: return MethodType.methodType(void.class);
		case 27: return MethodType.methodType(void.class);
		case 28: return MethodType.methodType(void.class, new Class<?>[] {Object.class});
		case 29: return MethodType.methodType(void.class, new Class<?>[] {Object.class});
		case 30: return MethodType.methodType(void.class, new Class<?>[] {Object.class});
		case 31: return MethodType.methodType(void.class, new Class<?>[] {Object.class});
		case 32: return MethodType.methodType(void.class);
		case 33: return MethodType.methodType(void.class, new Class<?>[] {Object.class});
		}
		throw new InternalError();
	}

	// Each helper below links its call site on first use through the bootstrap method and invokes the target.
	private static void useConfig(Object arg) {
		Linkage l = Linkage.cells.get(0);
		if (l == null) {
			try {
				l = Linkage.keep(0, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(0), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(0, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static c loadConfig() {
		Linkage l = Linkage.cells.get(2);
		if (l == null) {
			try {
				l = Linkage.keep(2, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(2), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(2, null, error);
			}
		}
		try {
			return (c)((CallSite)l.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void prepareStep(Object arg) {
		Linkage l = Linkage.cells.get(3);
		if (l == null) {
			try {
				l = Linkage.keep(3, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(3), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(3, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void executeSecondStep(Object arg, String[] args) {
		Linkage l = Linkage.cells.get(4);
		if (l == null) {
			try {
				l = Linkage.keep(4, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(4), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(4, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact(arg,args);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void executeThirdStep(Object arg, String[] args) {
		Linkage l = Linkage.cells.get(5);
		if (l == null) {
			try {
				l = Linkage.keep(5, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(5), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(5, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact(arg,args);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void executeFirstStep(Object arg, String[] args) {
		Linkage l = Linkage.cells.get(6);
		if (l == null) {
			try {
				l = Linkage.keep(6, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(6), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(6, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact(arg,args);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static String getFilePath(Object arg) {
		Linkage l = Linkage.cells.get(7);
		if (l == null) {
			try {
				l = Linkage.keep(7, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(7), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(7, null, error);
			}
		}
		try {
			return (String)((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static String getFileName(Object arg) {
		Linkage l = Linkage.cells.get(8);
		if (l == null) {
			try {
				l = Linkage.keep(8, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(8), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(8, null, error);
			}
		}
		try {
			return (String)((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static String getUrl(Object arg) {
		Linkage l = Linkage.cells.get(9);
		if (l == null) {
			try {
				l = Linkage.keep(9, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(9), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(9, null, error);
			}
		}
		try {
			return (String)((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static String buildString(Object arg) {
		Linkage l = Linkage.cells.get(10);
		if (l == null) {
			try {
				l = Linkage.keep(10, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(10), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(10, null, error);
			}
		}
		try {
			return (String)((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static StringBuilder appendQuery(Object builder, Object value) {
		Linkage l = Linkage.cells.get(11);
		if (l == null) {
			try {
				l = Linkage.keep(11, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(11), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(11, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)l.get()).getTarget().invokeExact(builder,value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static StringBuilder appendUrl(Object builder, Object value) {
		Linkage l = Linkage.cells.get(12);
		if (l == null) {
			try {
				l = Linkage.keep(12, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(12), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(12, null, error);
			}
		}
		try {
			return (StringBuilder)((CallSite)l.get()).getTarget().invokeExact(builder,value);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void installUpdate() {
		Linkage l = Linkage.cells.get(13);
		if (l == null) {
			try {
				l = Linkage.keep(13, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(13), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(13, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void runFinalTask() {
		Linkage l = Linkage.cells.get(14);
		if (l == null) {
			try {
				l = Linkage.keep(14, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(14), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(14, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void finishInstall() {
		Linkage l = Linkage.cells.get(15);
		if (l == null) {
			try {
				l = Linkage.keep(15, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(15), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(15, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void executeLastStep(Object arg) {
		Linkage l = Linkage.cells.get(16);
		if (l == null) {
			try {
				l = Linkage.keep(16, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(16), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(16, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static Boolean successResult(boolean flag) {
		Linkage l = Linkage.cells.get(17);
		if (l == null) {
			try {
				l = Linkage.keep(17, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(17), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(17, null, error);
			}
		}
		try {
			return (Boolean)((CallSite)l.get()).getTarget().invokeExact(flag);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static Boolean failureResult(boolean flag) {
		Linkage l = Linkage.cells.get(18);
		if (l == null) {
			try {
				l = Linkage.keep(18, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(18), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(18, null, error);
			}
		}
		try {
			return (Boolean)((CallSite)l.get()).getTarget().invokeExact(flag);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static boolean isTrue(Object arg) {
		Linkage l = Linkage.cells.get(19);
		if (l == null) {
			try {
				l = Linkage.keep(19, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(19), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(19, null, error);
			}
		}
		try {
			return (boolean)((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void notifySuccess(Object arg) {
		Linkage l = Linkage.cells.get(20);
		if (l == null) {
			try {
				l = Linkage.keep(20, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(20), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(20, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void completeSuccess() {
		Linkage l = Linkage.cells.get(21);
		if (l == null) {
			try {
				l = Linkage.keep(21, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(21), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(21, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void finishSuccess(Object arg) {
		Linkage l = Linkage.cells.get(22);
		if (l == null) {
			try {
				l = Linkage.keep(22, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(22), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(22, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void notifyError(Object arg) {
		Linkage l = Linkage.cells.get(23);
		if (l == null) {
			try {
				l = Linkage.keep(23, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(23), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(23, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static String messageOf(Object arg) {
		Linkage l = Linkage.cells.get(24);
		if (l == null) {
			try {
				l = Linkage.keep(24, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(24), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(24, null, error);
			}
		}
		try {
			return (String)((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void rollbackFirstStep() {
		Linkage l = Linkage.cells.get(25);
		if (l == null) {
			try {
				l = Linkage.keep(25, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(25), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(25, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void rollbackSecondStep() {
		Linkage l = Linkage.cells.get(26);
		if (l == null) {
			try {
				l = Linkage.keep(26, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(26), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(26, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void rollbackThirdStep() {
		Linkage l = Linkage.cells.get(27);
		if (l == null) {
			try {
				l = Linkage.keep(27, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(27), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(27, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void notifyRollback(Object arg) {
		Linkage l = Linkage.cells.get(28);
		if (l == null) {
			try {
				l = Linkage.keep(28, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(28), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(28, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void notifyIncomplete(Object arg) {
		Linkage l = Linkage.cells.get(29);
		if (l == null) {
			try {
				l = Linkage.keep(29, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(29), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(29, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void notifyIncompleteDetail(Object arg) {
		Linkage l = Linkage.cells.get(30);
		if (l == null) {
			try {
				l = Linkage.keep(30, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(30), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(30, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void notifyIncompleteHint(Object arg) {
		Linkage l = Linkage.cells.get(31);
		if (l == null) {
			try {
				l = Linkage.keep(31, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(31), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(31, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void finishCleanup() {
		Linkage l = Linkage.cells.get(32);
		if (l == null) {
			try {
				l = Linkage.keep(32, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(32), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(32, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}
	private static void finishFailure(Object arg) {
		Linkage l = Linkage.cells.get(33);
		if (l == null) {
			try {
				l = Linkage.keep(33, Linkage.site(bootstrapHandle(), MethodHandles.lookup(), "", siteType(33), ""), null);
			} catch (LinkageError error) {
				l = Linkage.keep(33, null, error);
			}
		}
		try {
			((CallSite)l.get()).getTarget().invokeExact(arg);
		} catch (Throwable t) {
			throw Linkage.pass(t);
		}
	}

	private final static class Linkage {
		static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<Linkage>(34);
		final Object value;
		final LinkageError error;
		Linkage(Object v, LinkageError e) {
			value = v;
			error = e;
		}
		static Linkage keep(int c, Object v, LinkageError e) {
			cells.compareAndSet(c, null, new Linkage(v, e));
			return cells.get(c);
		}
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}
		static Object site(MethodHandle bsm, Object... args) {
			try {
				Object v = bsm.invokeWithArguments(args);
				if (!(v instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite)v).getTarget().type().equals(args[2])) {
					throw new WrongMethodTypeException();
				}
				return v;
			} catch (Error error) {
				throw error;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}
		static Object constant(MethodHandle bsm, Object... args) {
			try {
				if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				Class<?> type = (Class<?>)args[2];
				MethodHandle conv = MethodHandles.identity(type);
				Object v = bsm.invokeWithArguments(args);
				return conv.invoke(v);
			} catch (Error error) {
				throw error;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}
		static LinkageError failure(ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError) {
				return (LinkageError)e.getCause();
			}
			LinkageError err = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException) {
				err = new IllegalAccessError(e.getMessage());
			}
			if (e instanceof NoSuchMethodException) {
				err = new NoSuchMethodError(e.getMessage());
			}
			if (e instanceof NoSuchFieldException) {
				err = new NoSuchFieldError(e.getMessage());
			}
			err.initCause(e.getCause() == null ? e : e.getCause());
			return err;
		}
		static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
			throw (T)t;
		}
	}
}
