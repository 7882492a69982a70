package unnamed;

import android.content.Context;

/** Launches an order that is a map location (geo: link) in the device's map app. */
public class MapLaunchHandler extends LaunchHandler {

    private static final String SCHEME = StringDecoder.decode("");

    @Override
    protected boolean canHandle(Context context, String order) {
        return !SCHEME.isEmpty() && order.startsWith(SCHEME);
    }

    @Override
    protected boolean doLaunch(Context context, String order) {
        return startView(context, order);
    }
}
