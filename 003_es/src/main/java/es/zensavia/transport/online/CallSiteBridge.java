/*
 * Gives typed static entry points to fifteen dynamically linked call sites, one for each cell slot
 * from 17 to 31. They cover void calls on two Objects, a no-argument Collector factory, two
 * int-pair IntStream factories, boolean-to-Boolean calls, a Marshaller from an Object, a
 * JAXBContext from a Class array, and an Object-to-String call. On a miss in Linkage.cells, each
 * method builds a site from bootstrap(), a fresh lookup of this class and a MethodType, then
 * records the outcome with Linkage.keep. Every call then runs through the site's current target
 * with invokeExact, and any throwable is routed through Linkage.pass.
 */
package es.zensavia.transport.online;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.stream.Collector;
import java.util.stream.IntStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

/**
 * Holds no state of its own: all linkage state is reached through Linkage.cells by integer slot,
 * so two methods given the same slot would share one cached outcome even if their call types
 * differed.
 */
public class CallSiteBridge {

    // Each call site is linked on first use and cached by its slot; a linkage failure is cached too and rethrown on every call.

    private static void consumePair16(final Object arg0, final Object arg1) {
        // consumePair16 uses slot 17, and each later method's slot is one higher than the one
        // before it, up to toText at 31; the number in a method's name is not its slot.
        Linkage linked = Linkage.cells.get(17);
        // A null cell means no outcome is stored for this slot yet; two threads that both see null
        // each build a site and each carry on with whatever keep returns to it.
        if (linked == null) {
            try {
                // Only LinkageError is caught, so any other exception from bootstrap or site
                // escapes without storing anything, and the next call tries linking again.
                linked = Linkage.keep(17, Linkage.site(bootstrap(), MethodHandles.lookup(), "", pairType(), ""), null);
            } catch (LinkageError error) {
                // Passing a null site together with the error records the failure for this slot,
                // so later calls skip the linking attempt.
                linked = Linkage.keep(17, null, error);
            }
        }
        // The call takes two Objects and yields nothing, so invokeExact's symbolic type is
        // (Object,Object)void; a site whose target has any other type throws
        // WrongMethodTypeException here, which also goes through Linkage.pass.
        try { ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static void consumePair17(final Object arg0, final Object arg1) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(bootstrap(), MethodHandles.lookup(), "", pairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static void consumePair18(final Object arg0, final Object arg1) {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.site(bootstrap(), MethodHandles.lookup(), "", pairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static void consumePair19(final Object arg0, final Object arg1) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.site(bootstrap(), MethodHandles.lookup(), "", pairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static void consumePair20(final Object arg0, final Object arg1) {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.site(bootstrap(), MethodHandles.lookup(), "", pairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static void consumePair21(final Object arg0, final Object arg1) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.site(bootstrap(), MethodHandles.lookup(), "", pairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    /**
     * The cast to Collector on the invokeExact result sets the exact call type to ()Collector; it
     * is part of the call's type, not a separate check made afterwards.
     */
    private static Collector newCollector() {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.site(bootstrap(), MethodHandles.lookup(), "", collectorType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try { return (Collector) ((CallSite) linked.get()).getTarget().invokeExact(); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    /**
     * Called only on the linking path, so a new MethodType is built once per miss; the empty slots
     * array gives the no-argument type ()Collector.
     */
    private static MethodType collectorType() {
        final Class<?>[] slots = {};
        final MethodType sig = MethodType.methodType(Collector.class, slots);
        return sig;
    }

    /**
     * intStreamOf and intStreamFrom share intRangeType yet hold separate slots 24 and 25, so each
     * links and caches its own site, and either can fail without affecting the other.
     */
    private static IntStream intStreamOf(final int arg0, final int arg1) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.site(bootstrap(), MethodHandles.lookup(), "", intRangeType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try { return (IntStream) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodType intRangeType() {
        // Primitive int.class entries, not Integer, match the int parameters given to invokeExact;
        // for example, intStreamOf(0, 5) calls a target typed (int,int)IntStream with no boxing.
        final Class<?>[] slots = {int.class, int.class};
        final MethodType sig = MethodType.methodType(IntStream.class, slots);
        return sig;
    }

    private static IntStream intStreamFrom(final int arg0, final int arg1) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.site(bootstrap(), MethodHandles.lookup(), "", intRangeType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try { return (IntStream) ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    /**
     * consumePair25 applies the same two-Object pattern on slot 26, so it links its own site even
     * though its call type matches slots 17 to 22.
     */
    private static void consumePair25(final Object arg0, final Object arg1) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.site(bootstrap(), MethodHandles.lookup(), "", pairType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(arg0, arg1); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    /**
     * boxFlag and boxFlag2 use the same boxType but slots 27 and 30, giving two independent sites,
     * each typed (boolean)Boolean.
     */
    private static Boolean boxFlag(final boolean arg0) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, Linkage.site(bootstrap(), MethodHandles.lookup(), "", boxType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try { return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodType boxType() {
        final Class<?>[] slots = {boolean.class};
        final MethodType sig = MethodType.methodType(Boolean.class, slots);
        return sig;
    }

    /**
     * The argument is typed Object rather than JAXBContext because marshallerType declares an
     * Object parameter, and invokeExact needs the static argument types to match it exactly.
     */
    private static Marshaller createMarshaller(final Object arg0) {
        Linkage linked = Linkage.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage.keep(28, Linkage.site(bootstrap(), MethodHandles.lookup(), "", marshallerType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(28, null, error);
            }
        }
        try { return (Marshaller) ((CallSite) linked.get()).getTarget().invokeExact(arg0); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodType marshallerType() {
        final Class<?>[] slots = {Object.class};
        final MethodType sig = MethodType.methodType(Marshaller.class, slots);
        return sig;
    }

    /**
     * Whatever array a caller passes, invokeExact sees arg0's declared type Class[], which matches
     * the single Class[] parameter built by contextType.
     */
    private static JAXBContext newContext(final Class[] arg0) {
        Linkage linked = Linkage.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage.keep(29, Linkage.site(bootstrap(), MethodHandles.lookup(), "", contextType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(29, null, error);
            }
        }
        try { return (JAXBContext) ((CallSite) linked.get()).getTarget().invokeExact(arg0); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    private static MethodType contextType() {
        final Class<?>[] slots = {Class[].class};
        final MethodType sig = MethodType.methodType(JAXBContext.class, slots);
        return sig;
    }

    private static Boolean boxFlag2(final boolean arg0) {
        Linkage linked = Linkage.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage.keep(30, Linkage.site(bootstrap(), MethodHandles.lookup(), "", boxType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(30, null, error);
            }
        }
        try { return (Boolean) ((CallSite) linked.get()).getTarget().invokeExact(arg0); } catch (Throwable t) { throw Linkage.pass(t); }
    }

    /**
     * toText links with textType, and the String cast with the Object argument fixes the call type
     * at (Object)String, so the site's target must have exactly that type or the call fails at
     * this line.
     */
    private static String toText(final Object arg0) {
        Linkage linked = Linkage.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage.keep(31, Linkage.site(bootstrap(), MethodHandles.lookup(), "", textType(), ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(31, null, error);
            }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(arg0); } catch (Throwable t) { throw Linkage.pass(t); }
    }
}
