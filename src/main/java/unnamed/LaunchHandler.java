package unnamed;

import android.content.Context;

/** One link of the launch chain: launches an order it can handle, else passes it to the next link. */
public abstract class LaunchHandler {

    private LaunchHandler next;

    public void setNext(LaunchHandler next) {
        this.next = next;
    }

    /** Whether this link launches {@code order}. */
    protected abstract boolean canHandle(Context context, String order);

    /** Launches {@code order}; true when it was started. */
    protected abstract boolean doLaunch(Context context, String order);

    public boolean handle(Context context, String order) {
        if (canHandle(context, order)) {
            return doLaunch(context, order);
        }
        return next != null && next.handle(context, order);
    }

    /** Starts the view intent of {@code uri}; false when nothing on the device opens it. */
    protected static boolean startView(Context context, String uri) {
        try {
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(uri));
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
