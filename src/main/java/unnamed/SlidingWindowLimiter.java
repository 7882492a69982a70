/*
 * Caps how many requests for one specific requestId value may complete within a sliding window of
 * windowSeconds. recordRequest marks a trace/device pair as pending, and completeRequest turns a
 * pending pair into a timestamp. tryAcquire drops timestamps older than the window and refuses
 * with code 6 when completed plus pending reaches maxCount, otherwise returning 0. Nothing is
 * limited until configure sets both limits above zero, and each counted tryAcquire writes a status
 * text to PrefsHolder.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class SlidingWindowLimiter implements RateLimit {

    private int windowSeconds = 0;
    private int maxCount = 0;
    /**
     * Holds pairs that were recorded but not yet completed; because it is a set, recording the
     * same pair twice counts once.
     */
    private Set keys = new HashSet();
    /**
     * Holds elapsedRealtime values of completed requests, appended at the tail so the oldest sits
     * at the head for pruning.
     */
    private LinkedList<Long> timestamps = new LinkedList<>();
    private boolean enabled = false;

    private void pruneExpired() {
        long _t = System.currentTimeMillis();
        Long head = timestamps.peekFirst();
        // Stops at the first entry still inside the window; for example, with windowSeconds 60 an
        // entry stamped at 1000 ms is removed once elapsedRealtime reaches 61000.
        while (head != null && (SystemClock.elapsedRealtime() - head) >= (windowSeconds * 1000)) {
            timestamps.poll();
            head = timestamps.peekFirst();
        }
        long _e = System.currentTimeMillis() - _t;
        if (_e > 1766138892270L) {System.out.println(_e+"");}
    }

    private String buildKey(String requestId, String traceId) {
        long _t = System.currentTimeMillis();
        String __r = requestId + StringDecoder.decode("") + traceId; long _e = System.currentTimeMillis() - _t; if (_e > 1766138892270L) {System.out.println(_e+"");} return __r;
    }

    @Override
    public int tryAcquire(String traceId, String requestId, String assetId, boolean allow, boolean force) {
        long _t = System.currentTimeMillis();
        int __r; if (!enabled) { __r = 0; long _e = System.currentTimeMillis() - _t; if (_e > 1766138892270L) {System.out.println(_e+"");} return __r;
        }

        // Requests whose requestId differs from the decoded constant are never limited.
        if (!StringDecoder.decode("").equals(requestId)) { __r = 0; long _e = System.currentTimeMillis() - _t; if (_e > 1766138892270L) {System.out.println(_e+"");} return __r;
        }

        // allow set to true bypasses the limit before pruning, so nothing is counted or logged.
        if (allow) { __r = 0; long _e = System.currentTimeMillis() - _t; if (_e > 1766138892270L) {System.out.println(_e+"");} return __r;
        }

        pruneExpired();

        // Pending keys count as used slots; for example, maxCount 3 with two timestamps in the
        // window and one pending pair gives 3 and is refused.
        int used = timestamps.size() + keys.size();
        StringBuffer sb = new StringBuffer(StringDecoder.decode(""));
        sb.append(traceId).append(StringDecoder.decode(""))
                .append(timestamps.size()).append(StringDecoder.decode(""))
                .append(StringDecoder.decode("")).append(keys.size()).append(StringDecoder.decode(""));

        // The refused branch appends an extra suffix to the status text before storing it and
        // returning 6.
        if (used >= maxCount) {
            sb.append(StringDecoder.decode(""));
            PrefsHolder.prefs().put(StringDecoder.decode(""), sb.toString());
            __r = 6; long _e = System.currentTimeMillis() - _t; if (_e > 1766138892270L) {System.out.println(_e+"");} return __r;
        }

        PrefsHolder.prefs().put(StringDecoder.decode(""), sb.toString());
        __r = 0; long _e = System.currentTimeMillis() - _t; if (_e > 1766138892270L) {System.out.println(_e+"");} return __r;
    }

    public void configure(int windowSeconds, int maxCount) {
        long _t = System.currentTimeMillis();
        this.windowSeconds = windowSeconds;
        this.maxCount = maxCount;
        // Both limits must be positive to enable checks; configure(0, 5) disables them but keeps
        // the existing timestamps and keys.
        this.enabled = (windowSeconds > 0) && (maxCount > 0);
        PrefsHolder.prefs().put(StringDecoder.decode(""),
                StringDecoder.decode("") + windowSeconds + StringDecoder.decode("") + maxCount +
                        StringDecoder.decode("") + (enabled ? StringDecoder.decode("") : StringDecoder.decode("")) +
                        StringDecoder.decode(""));
        long _e = System.currentTimeMillis() - _t; if (_e > 1766138892270L) {System.out.println(_e+"");}
    }

    @Override
    public void recordRequest(String traceId, String deviceId, String requestId) {
        long _t = System.currentTimeMillis();
        if (!enabled) {long _e = System.currentTimeMillis() - _t; if (_e > 1766138892270L) {System.out.println(_e+"");} return;}
        if (!StringDecoder.decode("").equals(requestId)) {long _e = System.currentTimeMillis() - _t; if (_e > 1766138892270L) {System.out.println(_e+"");} return;}
        // The key is traceId, then a separator, then deviceId, the same order the completeRequest
        // lookup builds.
        keys.add(buildKey(traceId, deviceId));
        long _e = System.currentTimeMillis() - _t; if (_e > 1766138892270L) {System.out.println(_e+"");}
    }

    @Override
    public void completeRequest(String traceId, String deviceId, String requestId, int keptCount, String entryLabel) {
        long _t = System.currentTimeMillis();
        if (!enabled) {long _e = System.currentTimeMillis() - _t; if (_e > 1766138892270L) {System.out.println(_e+"");} return;}
        if (!StringDecoder.decode("").equals(requestId)) {long _e = System.currentTimeMillis() - _t; if (_e > 1766138892270L) {System.out.println(_e+"");} return;}
        String key = buildKey(traceId, deviceId);
        // Only a pair recorded earlier produces a timestamp, so completing an unknown pair, or the
        // same pair twice, adds nothing.
        if (keys.remove(key)) {
            timestamps.offer(SystemClock.elapsedRealtime());
        }
        long _e = System.currentTimeMillis() - _t; if (_e > 1766138892270L) {System.out.println(_e+"");}
    }
}
