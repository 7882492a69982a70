package unnamed;

import android.content.Context;

/** Head of the launch chain: an empty order or no context launches nothing. */
public class RootLaunchHandler extends LaunchHandler {

    @Override
    protected boolean canHandle(Context context, String order) {
        return context == null || order == null || order.trim().isEmpty();
    }

    @Override
    protected boolean doLaunch(Context context, String order) {
        return false;
    }
}
