package unnamed;

/** A log record the ad layer reports as JSON (AdReporter.reportSerialized): where it comes from and what it says. */
public class ReportBean {
    public String tag;
    public String content;
    public String key;
}
