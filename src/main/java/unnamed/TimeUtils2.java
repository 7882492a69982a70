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
}
