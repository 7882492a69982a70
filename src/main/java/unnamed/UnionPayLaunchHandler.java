package unnamed;

import android.content.Context;

/** Launches an order that is a UnionPay payment link in the UnionPay app. */
public class UnionPayLaunchHandler extends LaunchHandler {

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
