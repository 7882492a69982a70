/*
 * A plain holder of two billing values, with getters and setters and no checks.
 */
package unnamed;

/** 计费用户信息：购买版本与激活码 */
public class UserInfo {
    /**
     * Stays 0 until a setter runs.
     */
    private long version;
    private String activeCode;

    public long getVersion() { return version; }
    public void setVersion(long version) { this.version = version; }
    public String getActiveCode() { return activeCode; }
    public void setActiveCode(String activeCode) { this.activeCode = activeCode; }
}
