package unnamed;

/** Marks when a timed piece of work began, under a log tag. */
public class LogTimer {
    private final String tag;
    private final long startMillis;

    public LogTimer(String tag) {
        this.tag = tag;
        this.startMillis = System.currentTimeMillis();
    }

    public String getTag() {
        return tag;
    }

    public long elapsedMillis() {
        return System.currentTimeMillis() - startMillis;
    }
}
