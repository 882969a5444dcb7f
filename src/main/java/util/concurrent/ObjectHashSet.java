/*
 * Keeps a set of non-null objects in one array with linear probing. Each element starts at its
 * hashed slot and moves forward past occupied slots. add rejects duplicates found along that chain
 * and doubles the table once size reaches three quarters of capacity. backShift removes an entry
 * without tombstones by pulling later chain members back into the gap. mask is capacity minus one.
 */
package util.concurrent;

import app.util2.AppUtils;

/**
 * A simple open hash set without the features of the JDK HashMap/ConcurrentHashMap but an open
 * addressing.
 *
 * @param <T> the element type
 */
public final class ObjectHashSet<T> {

    public T[] table;

    public int size;

    public int mask;

    public int threshold;

    @SuppressWarnings("unchecked")
    public ObjectHashSet() {
        int c = AppUtils.nextPowerOfTwo(16);
        mask = c - 1;
        threshold = (int) (0.75f * c);
        table = (T[]) new Object[c];
    }

    public boolean add(T t) {
        T[] a = table;
        final int m = mask;

        // t must not be null, since its hashCode is taken here.
        int pos = m & hash(t.hashCode());
        T curr = a[pos];

        if (curr != null) {
            if (curr.equals(t)) {
                return false;
            }

            for (; ; ) {
                pos = (pos + 1) & m;
                curr = a[pos];
                if (curr == null) {
                    break;
                } else {
                    if (curr.equals(t)) {
                        return false;
                    }
                }
            }
        }

        a[pos] = t;

        int s = size + 1;
        size = s;

        // Grow the table to twice its size and re-insert all entries
        if (s >= threshold) {
            a = table;
            int n = a.length;
            final int newCap = n << 1;
            final int m1 = newCap - 1;
            @SuppressWarnings("unchecked")
            T[] b = (T[]) new Object[newCap];

            // Each pass walks n down to the next occupied old slot, and s passes move every entry.
            // With capacity 16, the 12th add hits threshold 12 and grows the table to 32 with
            // threshold 24.
            for (int j = s; j != 0; j--) {
                for (; ; ) {
                    n--;
                    if (a[n] != null) {
                        break;
                    }
                }
                T o = a[n];

                int pos1 = m1 & hash(o.hashCode());

                if (b[pos1] != null) {
                    for (; ; ) {
                        pos1 = (pos1 + 1) & m1;
                        if (b[pos1] == null) {
                            break;
                        }
                    }
                }
                b[pos1] = o;
            }

            mask = m1;
            threshold = (int) (0.75f * newCap);
            table = b;
            return true;
        }

        return true;
    }

    // Spreads the hash code using the golden-ratio multiplier
    public static int hash(int x) {
        int h = x * 0x9E3779B9;
        // The mask keeps only low bits, so the upper half is XORed in to affect the slot.
        return h ^ (h >>> 16);
    }

    // Clears slot k and shifts following entries of the probe chain back
    public boolean backShift(int k, T[] a, int mask) {
        // k must hold an entry being removed; size drops before the chain is repaired.
        size--;
        for (; ; ) {
            int j = k + 1;
            for (; ; ) {
                j = j & mask;
                T jk = a[j];
                if (jk == null) {
                    a[k] = null;
                    return true;
                }
                int h = hash(jk.hashCode());
                int r = h & mask;
                // An entry whose home r lies cyclically in (k, j] stays; otherwise it fills the
                // gap at k. With k = 3 and j = 5, r = 4 stays and r = 2 moves.
                if (k <= j) {
                    if (k >= r || r > j) {
                        break;
                    }
                } else if (k >= r && r > j) {
                    break;
                }
                j++;
            }
            // The move leaves a new gap at j, and the scan repeats from there until an empty slot
            // ends the chain.
            a[k] = a[j];
            k = j;
        }
    }
}
