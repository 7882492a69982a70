package unnamed;

import java.util.Calendar;

/**
 * Time helpers of the ad layer's daily counters (AdPreloader, ShowCountManager).
 */
public final class TimeUtils2 {

    private TimeUtils2() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** Whether the two times (ms) fall on the same local calendar day. */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    // The server's clock less the device's, from the last server time seen (0 until then)
    private static volatile long serverOffset;

    /** Keeps the server's time of an answer (ms), so that days are counted on the server's clock. */
    public static void saveTimeStamp(long serverTime) {
        if (serverTime > 0) {
            serverOffset = serverTime - System.currentTimeMillis();
        }
    }

    /** Whether {@code then} falls on the same day as {@code now}, on the server's clock. */
    public static boolean isWithinPeriod(long now, long then) {
        return isSameDay(now + serverOffset, then + serverOffset);
    }
}
