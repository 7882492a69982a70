/*
 * A process-wide singleton counter that starts at zero each process; AtomicLong lets any thread
 * increment and read it without locks.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** 本次进程内按算法策略发起的广告请求次数 */
public final class SessionCounter {
    private static final SessionCounter INSTANCE = new SessionCounter();

    private final AtomicLong count = new AtomicLong();

    private SessionCounter() {
    }

    public static SessionCounter getInstance() {
        return INSTANCE;
    }

    public long getCount() {
        return count.get();
    }

    public void increment() {
        count.incrementAndGet();
    }
}
