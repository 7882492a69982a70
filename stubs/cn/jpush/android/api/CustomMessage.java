// Stand-in for the JPush SDK (cn.jpush.android), which no registry serves: accepts the calls, sends nothing.
package cn.jpush.android.api;

/** A message pushed to the app without a notification. */
public class CustomMessage {
    public String messageId;
    public String message;
    public String title;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', extra='" + extra + "'}";
    }
}
