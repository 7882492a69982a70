package unnamed;

public class AdReportParams {
}
