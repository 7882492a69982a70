package unnamed;

import android.content.Context;

/** Last link of the launch chain: opens any other order as a link. */
public class DefaultLaunchHandler extends LaunchHandler {

    @Override
    protected boolean canHandle(Context context, String order) {
        return true;
    }

    @Override
    protected boolean doLaunch(Context context, String order) {
        return startView(context, order);
    }
}
