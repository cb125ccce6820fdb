package es.zensavia.transport.a.a.a.a;

import es.zensavia.transport.k;

/**
 * Switch map of {@link e} (and {@link r}): the case number for each document type {@link k}. Cases 1-4
 * are the types that {@link a} handles first (as 004's TransportTypeSwitch numbers them), 5-6 the rest of
 * that second group, 7 the type whose record is linked to a reference (aX), 8 the type that looks that
 * record up again (aU). A type left unmapped goes to the default branch.
 */
final class e$1 {
    /**
     * Sized to every constant of k, so any ordinal indexes in range. Entries never set stay 0,
     * which matches no case and falls to default.
     */
    static final int[] a = new int[k.values().length];

    static {
        // Each store is guarded on its own, so a constant absent from k at run time leaves only
        // that entry at 0 instead of failing class loading.
        try {
            a[k.aH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[k.aE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[k.d.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[k.f.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[k.r.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[k.o.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[k.aX.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[k.aU.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
    }
}
