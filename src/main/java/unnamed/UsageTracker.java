/*
 * Measures how long the user stays in one activity, matched by canonical class name, and how many
 * times it is opened per day, and queues a UsageReport with these figures. The first onResume of
 * the tracked activity starts a RepeatingTimer whose ReportTask flushes the current span and daily
 * count, saves the count to ConfigStore and then queues flushRunnable to reset the session.
 * onPause with n equal to 0 stops the clock by zeroing lastResumeTime and pausing the timer, and
 * the next onResume restarts it. Daily counts are keyed by day of year and start over when the day
 * changes.
 */
package unnamed;

import android.app.Activity;

import java.util.Calendar;

public class UsageTracker {
    /**
     * Same values as the delay and period literals passed to timer.schedule in onResume.
     */
    private static final int PERIOD_MS = 180000;
    private static final int INITIAL_DELAY_MS = 60000;
    public static final String reportTag = StringDecoder.decode("");
    public static final String sessionKey = StringDecoder.decode("");
    public static final String stateKey = StringDecoder.decode("");
    /**
     * Substrings of simple class names that may neither start nor stop the clock; empty as
     * declared, so isIgnored returns false.
     */
    public static final String[] ignoredActivities = new String[0];
    private final String activityName;
    /**
     * Wall-clock ms when the clock last started; 0 means stopped, and onResume tests this to
     * decide whether to restart.
     */
    private long lastResumeTime;
    /**
     * Last computed span in ms, refreshed by flush, onResume and onPause and zeroed by
     * resetSession.
     */
    private long sessionDuration;
    /**
     * Set when onPause stops the clock, so the next reset keeps it stopped instead of restarting
     * it.
     */
    private boolean paused;
    /**
     * Opens counted for dayOfYear, loaded and saved through prefs.
     */
    private int dailyCount;
    private int dayOfYear;
    private ConfigStore prefs;
    /**
     * Created once by the first tracked onResume and never cleared, so hasTimer stays true from
     * then on.
     */
    private RepeatingTimer timer;
    private final Runnable flushRunnable;

    public UsageTracker(String name) {
        this.activityName = name;
        // Queued by ReportTask after each flush, so the reset follows the report.
        this.flushRunnable = () -> this.reportAndReset();
        this.lastResumeTime = 0L;
        this.sessionDuration = 0L;
        this.paused = false;
        // Runs in the constructor, so AppSdk.getAppContext() must already be usable.
        this.loadState();
    }

    private void loadState() {
        long ts = System.currentTimeMillis();
        this.prefs = new ConfigStore(AppSdk.getAppContext(), StringDecoder.decode(""));
        this.dailyCount = this.prefs.getInt(StringDecoder.decode(""));
        this.dayOfYear = this.prefs.getInt(StringDecoder.decode(""));
        // 6 = Calendar.DAY_OF_YEAR
        int today = Calendar.getInstance().get(6);
        // A stored day other than today restarts the count at 0, e.g. stored day 40 with count 5
        // and today 41 gives count 0 on day 41; this is written back only by a later
        // saveDailyCounts.
        if (this.dayOfYear != today) {
            this.dailyCount = 0;
            this.dayOfYear = today;
        }
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
    }

    private long computeElapsed() {
        long ts = System.currentTimeMillis();
        // Elapsed ms since the clock started, e.g. started at 1000 and now 61000 gives 60000.
        long elapsed = System.currentTimeMillis() - this.lastResumeTime;
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
        return elapsed;
    }

    private boolean isTrackedActivity(Activity act) {
        long ts = System.currentTimeMillis();
        // activityName must equal the fully qualified canonical name to match.
        boolean matches = act.getClass().getCanonicalName().equals(this.activityName);
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
        return matches;
    }

    private void resetSession() {
        long ts = System.currentTimeMillis();
        // After a pause the clock stays stopped with lastResumeTime 0 until onResume restarts it;
        // otherwise a new span starts now.
        if (this.paused) {
            this.paused = false;
            this.lastResumeTime = 0L;
        } else {
            this.lastResumeTime = System.currentTimeMillis();
        }
        this.sessionDuration = 0L;
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
    }

    private void reportAndReset() {
        long ts = System.currentTimeMillis();
        Logger.logInfo(reportTag, StringDecoder.decode(""));
        this.resetSession();
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
    }

    private void updateDailyCount(boolean increment) {
        long ts = System.currentTimeMillis();
        int today = Calendar.getInstance().get(6);
        // Same day: +1 only when increment is true. New day: the count becomes 1 even when flush
        // passes false, e.g. day 40 count 5, flushed on day 41, gives count 1 on day 41.
        if (this.dayOfYear == today) {
            if (increment) {
                this.dailyCount++;
            }
        } else {
            this.dailyCount = 1;
            this.dayOfYear = today;
        }
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
    }

    private boolean hasTimer() {
        long ts = System.currentTimeMillis();
        boolean present = this.timer != null;
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
        return present;
    }

    private boolean isIgnored(String simpleName) {
        long ts = System.currentTimeMillis();
        for (String ignored : ignoredActivities) {
            // Substring match, so any name containing an entry is ignored.
            if (simpleName.contains(ignored)) {
                long took = System.currentTimeMillis() - ts;
                if (took > 1766138892166L) {
                    System.out.println(took + "");
                }
                return true;
            }
        }
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
        return false;
    }


    public static Runnable getFlushRunnable(UsageTracker usageTracker) {
        long ts = System.currentTimeMillis();
        Runnable runnable = usageTracker.flushRunnable;
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
        return runnable;
    }

    private void saveDailyCounts() {
        long ts = System.currentTimeMillis();
        this.prefs.putInt(StringDecoder.decode(""), this.dailyCount);
        this.prefs.putInt(StringDecoder.decode(""), this.dayOfYear);
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
    }

    private void flush() {
        long ts = System.currentTimeMillis();
        // The span is computed and the count saved before the report is built; resetSession runs
        // only afterwards, through flushRunnable.
        this.sessionDuration = this.computeElapsed();
        this.updateDailyCount(false);
        this.saveDailyCounts();
        TaskExecutor.execute(new UsageReport(this.sessionDuration, this.dailyCount));
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
    }

    private int getSessionSeconds() {
        long ts = System.currentTimeMillis();
        // Integer division truncates, e.g. 179999 ms gives 179.
        int seconds = (int)(this.sessionDuration / 1000L);
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
        return seconds;
    }

    public static void flushSession(UsageTracker usageTracker) {
        long ts = System.currentTimeMillis();
        usageTracker.flush();
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
    }

    public class ReportTask
    implements Runnable {
        /**
         * Private, so only onResume creates it.
         */
        private ReportTask() {}

        @Override
        public void run() {
            long ts = System.currentTimeMillis();
            // Flush first, then queue the reset, so the report gets the span before
            // sessionDuration is zeroed.
            UsageTracker.flushSession(UsageTracker.this);
            TaskExecutor.execute(UsageTracker.getFlushRunnable( UsageTracker.this));
            long took = System.currentTimeMillis() - ts;
            if (took > 1766138892166L) {
                System.out.println(took + "");
            }
        }

    }
    public void onResume(Activity act, int n) {
        long ts = System.currentTimeMillis();
        // The timer is created once, and only for the tracked activity; after that every
        // activity's resume runs the clock logic below.
        if (this.timer == null && this.isTrackedActivity(act)) {
            this.timer = new RepeatingTimer();
            this.timer.schedule(new ReportTask(), 60000L, 180000L);
            Logger.logInfo(reportTag, StringDecoder.decode(""));
        }
        if (this.hasTimer()) {
            Logger.logInfo(reportTag, StringDecoder.decode(""));
            // Clock running: only refresh the span. Stopped: restart the clock and the timer
            // unless the activity is ignored.
            if (this.lastResumeTime != 0L) {
                this.sessionDuration = this.computeElapsed();
                Logger.logInfo(reportTag, StringDecoder.decode("") + this.getSessionSeconds() + StringDecoder.decode(""));
            } else {
                String simpleName = act.getClass().getSimpleName();
                boolean ignored = this.isIgnored(simpleName);
                if (!ignored) {
                    this.lastResumeTime = System.currentTimeMillis();
                    this.paused = false;
                    if (this.timer != null) {
                        this.timer.resume();
                    }
                    Logger.logInfo(reportTag, StringDecoder.decode(""));
                } else {
                    Logger.logWarn(reportTag, StringDecoder.decode("") + simpleName);
                }
            }
        }
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
    }

    public void onPageOpened(Activity act) {
        long ts = System.currentTimeMillis();
        // Only opens of the tracked activity are counted, and the count is saved at once.
        boolean tracked = this.isTrackedActivity(act);
        if (!tracked) {
            long took = System.currentTimeMillis() - ts;
            if (took > 1766138892166L) {
                System.out.println(took + "");
            }
            return;
        }
        this.updateDailyCount(true);
        this.saveDailyCounts();
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
    }

    public void onPause(Activity act, int n) {
        long ts = System.currentTimeMillis();
        // Before the first tracked resume there is no timer, so pauses are ignored.
        boolean running = this.hasTimer();
        if (!running) {
            long took = System.currentTimeMillis() - ts;
            if (took > 1766138892166L) {
                System.out.println(took + "");
            }
            return;
        }
        this.sessionDuration = this.computeElapsed();
        // Only n equal to 0 stops the clock; other values just refresh sessionDuration and log it.
        if (n == 0) {
            boolean ignored = this.isIgnored( act.getClass().getSimpleName());
            if (ignored) {
                Logger.logWarn(reportTag, StringDecoder.decode("") + act.getClass().getSimpleName());
                long took = System.currentTimeMillis() - ts;
                if (took > 1766138892166L) {
                    System.out.println(took + "");
                }
                return;
            }
            Logger.logInfo(reportTag, StringDecoder.decode(""));
            this.paused = true;
            this.timer.pause();
            this.lastResumeTime = 0L;
        }
        Logger.logInfo(reportTag, StringDecoder.decode("") + this.getSessionSeconds() + StringDecoder.decode(""));
        long took = System.currentTimeMillis() - ts;
        if (took > 1766138892166L) {
            System.out.println(took + "");
        }
    }

}
