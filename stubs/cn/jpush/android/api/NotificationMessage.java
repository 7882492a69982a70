// Stand-in for the JPush SDK (cn.jpush.android), which no registry serves: accepts the calls, sends nothing.
package cn.jpush.android.api;

/** A pushed notification. */
public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', title='" + notificationTitle + "', content='"
                + notificationContent + "', extras='" + notificationExtras + "'}";
    }
}
