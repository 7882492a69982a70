package unnamed;

/** A day's record of how many more times a pop-up may show (kept as JSON in SPUtils). */
public class ChanceRecord {
    private int count;
    private String date;
    private boolean firstDay;

    public ChanceRecord(int count, String date, boolean firstDay) {
        this.count = count;
        this.date = date;
        this.firstDay = firstDay;
    }

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    /** The day (as the caller formats it) the record was made. */
    public String getDate() { return date; }
    /** Whether the record was made on the user's first day. */
    public boolean getFirstDay() { return firstDay; }
}
