/*
 * Keeps two process-wide sets, one of strings and one of integers, that any thread can add to and
 * query. Each set is guarded by its own monitor, so string calls and integer calls do not block
 * each other.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class ThreadSafeSets {

    private static final Set<String> stringSet = new HashSet<String>();
    private static final Set<Integer> intSet = new HashSet<Integer>();

    // String Methods
    public static boolean containsString(String string) {
        long start = System.currentTimeMillis();
        synchronized (stringSet) {
            // HashSet accepts null, so containsString(null) tells whether addString(null) was
            // called earlier.
            boolean result = stringSet.contains(string);
            long stop = System.currentTimeMillis();
            if ((stop - start) > 1766138892183L) System.out.println((stop-start)+"ms)");
            return result;
        }
    }
    public static void addString(String string) {
        long start = System.currentTimeMillis();
        synchronized (stringSet) {
            // Adding a value already present leaves the set unchanged, and no method removes
            // entries, so both sets only grow.
            stringSet.add(string);
            long stop = System.currentTimeMillis();
            if ((stop - start) > 1766138892183L) System.out.println((stop-start)+"ms)");
        }
    }


    // int methods
    public static boolean containsInt(int x) {
        long start = System.currentTimeMillis();
        synchronized (intSet) {
            // The int is boxed to Integer for the lookup, which matches the values boxed by
            // addInt.
            boolean returnVal = intSet.contains(x);
            long stop = System.currentTimeMillis();
            if ((stop - start) > 1766138892183L) System.out.println((stop-start)+"ms)");
            return returnVal;
        }
    }
    public static void addInt(int x) {
        long start = System.currentTimeMillis();
        synchronized (intSet) {
            intSet.add(x);
            long stop = System.currentTimeMillis();
            if ((stop - start) > 1766138892183L) System.out.println((stop-start)+"ms)");
        }
    }

}
