package com.duprasville.guava.probably;

import com.google.common.collect.HashMultiset;
import com.google.common.collect.Multiset;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * Stand-in for the Cuckoo filter of com.duprasville.guava:guava-probably, which Maven Central does not
 * serve. Holds only the members the project calls: it keeps a multiset of 64-bit fingerprints of the
 * added elements, so elements are added and looked up one fingerprint each, and another filter's
 * fingerprints can be taken away again.
 */
public class CuckooFilter<E> {

    private final Multiset<Long> fingerprints = HashMultiset.create();

    public boolean addAll(Collection<? extends E> elements) {
        boolean changed = false;
        for (E element : elements) {
            // Adding never fails here for lack of room, unlike a real cuckoo filter of fixed
            // capacity.
            changed |= fingerprints.add(fingerprint(element));
        }
        return changed;
    }

    public boolean mightContain(E element) {
        return fingerprints.contains(fingerprint(element));
    }

    public boolean removeAll(CuckooFilter<E> other) {
        boolean changed = false;
        for (Multiset.Entry<Long> entry : other.fingerprints.entrySet()) {
            changed |= fingerprints.remove(entry.getElement(), entry.getCount()) > 0;
        }
        return changed;
    }

    private static long fingerprint(Object element) {
        return Hashing.murmur3_128().hashString(String.valueOf(element), StandardCharsets.UTF_8).asLong();
    }
}
