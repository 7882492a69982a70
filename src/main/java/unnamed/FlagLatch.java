/*
 * Counts a latch down once per distinct integer flag, so waiters are released only after count
 * different flags have been marked, and repeated marks of one flag do nothing. markDone is
 * synchronized and is the only caller of the private isSet and setFlag helpers, so that lock
 * guards the shared flag array. await and awaitTimeout block on the latch without taking the lock,
 * so they can wait while other threads mark flags.
 */
package unnamed;

import android.util.SparseBooleanArray;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FlagLatch {
    private final CountDownLatch latch;
    /**
     * Flags already counted; SparseBooleanArray returns false for a key never put.
     */
    private final SparseBooleanArray flags;

    /**
     * count is the number of distinct flags needed; zero lets await return at once, and
     * CountDownLatch rejects a negative count.
     */
    public FlagLatch(int count) {
        latch = new CountDownLatch(count);
        flags = new SparseBooleanArray();
    }

    private boolean isSet(int flag) {
        long time = System.currentTimeMillis();
        boolean state = flags.get(flag);
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138892383L) {
            System.out.println(delay + "ms)");
        }
        return state;
    }

    private void setFlag(int flag) {
        long time = System.currentTimeMillis();
        flags.put(flag, true);
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138892383L) {
            System.out.println(delay + "ms)");
        }
    }

    public void await() throws Exception {
        long time = System.currentTimeMillis();
        latch.await();
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138892383L) {
            System.out.println(delay + "ms)");
        }
    }

    /**
     * Example with count 2: markDone(5) counts down to 1, a second markDone(5) finds 5 set and
     * skips countDown, and markDone(7) reaches 0 and releases waiters.
     */
    public synchronized void markDone(int flag) {
        long time = System.currentTimeMillis();
        if (!isSet(flag)) {
            setFlag(flag);
            latch.countDown();
        }
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138892383L) {
            System.out.println(delay + "ms)");
        }
    }

    public boolean awaitTimeout(long timeout, TimeUnit unit) throws Exception {
        long time = System.currentTimeMillis();
        // Returns false if the timeout passes before the count reaches zero, true otherwise.
        boolean result = latch.await(timeout, unit);
        long delay = System.currentTimeMillis() - time;
        if (delay > 1766138892383L) {
            System.out.println(delay + "ms)");
        }
        return result;
    }
}
