/*
 * Holds one report's fields: id, page type and source are fixed at construction, and the other
 * five have setters and start blank. toMap flattens all eight, in a fixed key order, for
 * ReportSender.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** One wallpaper report: which item, on which page type, what was done, and the user's context. */
public class ReportParams {
    private final String id;
    private final String pageType;
    private final String source;
    /**
     * Optional fields start as "" so toMap puts no null for them unless a setter is handed null.
     */
    private String categoryId = "";
    private String firstDayStatus = "";
    private String sex = "";
    private String pageIndex = "";
    private String position = "";

    public ReportParams(String id, String pageType, String source) {
        this.id = id;
        this.pageType = pageType;
        this.source = source;
    }

    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getFirstDayStatus() { return firstDayStatus; }
    public void setFirstDayStatus(String firstDayStatus) { this.firstDayStatus = firstDayStatus; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    /**
     * pageIndex and position have no getters; they reach the report only through toMap.
     */
    public void setPageIndex(String pageIndex) { this.pageIndex = pageIndex; }
    public void setPosition(String position) { this.position = position; }

    /** The report's fields by name, as the analytics layer takes them. */
    public Map<String, Object> toMap() {
        // LinkedHashMap keeps insertion order, so the keys come out in the order below.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("pageType", pageType);
        map.put("source", source);
        map.put("categoryId", categoryId);
        map.put("firstDayStatus", firstDayStatus);
        map.put("sex", sex);
        map.put("pageIndex", pageIndex);
        map.put("position", position);
        return map;
    }
}
