/*
 * Sizing and hash-mixing helpers for power-of-two hash tables capped at 1073741824 (2^30) slots.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

import javax.annotation.CheckForNull;

@GwtCompatible
public final class HashTables {
    private static final long SMEAR_C1 = -862048943L;
    private static final long SMEAR_C2 = 461845907L;
    private static final int MAX_TABLE_SIZE = 1073741824;

    private HashTables() {
    }

    /**
     * Picks the smallest-or-next power of two above the load limit. For example, 6 and 0.75 gives
     * highestOneBit 4, and 6 > 3 doubles it to 8. Overflowing past 2^30 goes negative and returns
     * the cap.
     */
    public static int chooseTableSize(int minTableSize, double loadFactor) {
        minTableSize = Math.max(minTableSize, 2);
        int tableSize = Integer.highestOneBit(minTableSize);
        if (minTableSize > (int) (loadFactor * tableSize)) {
            tableSize <<= 1;
            return tableSize > 0 ? tableSize : 1073741824;
        } else {
            return tableSize;
        }
    }

    public static int smearedHash(@CheckForNull Object o) {
        return smear(o == null ? 0 : o.hashCode());
    }

    public static int smear(int hashCode) {
        // Multiplies, rotates left by 15 and multiplies again, spreading the high bits of hashCode
        // into the low bits used for indexing.
        return (int)(Integer.rotateLeft((int)(hashCode * -862048943L), 15) * 461845907L);
    }

    public static boolean needsResizing(int size, int tableSize, double loadFactor) {
        // For example, 13 entries in 16 slots at 0.75 exceeds 12, so it returns true; a table at
        // the cap never grows.
        return (double)size > loadFactor * (double)tableSize && tableSize < 1073741824;
    }
}
