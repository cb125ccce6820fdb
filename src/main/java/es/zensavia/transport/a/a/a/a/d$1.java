package es.zensavia.transport.a.a.a.a;

import es.zensavia.transport.k;

/**
 * Switch map of {@link d}: the case number for each document type {@link k}. Cases 1-6 are the six
 * filter types whose records go to the store, 9-10 the pair aU/aX the case names itself. No line of the
 * code tells which types cases 7-8 and 11-12 take: those types stay unmapped (default branch).
 */
final class d$1 {
    /**
     * Sized to every constant of k, so any ordinal is a valid index. Unmapped types read 0, which
     * matches no case and falls to default.
     */
    static final int[] a = new int[k.values().length];

    static {
        // The map still loads when a constant is missing from k at runtime. That slot stays 0.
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
            a[k.aU.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[k.aX.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
    }
}
