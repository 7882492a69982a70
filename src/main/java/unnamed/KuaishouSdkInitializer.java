package unnamed;

import android.content.Context;

/**
 * The Kuaishou network's module. Its SDK needs no start call before its load manager is used, so the network
 * is ready once the app's ad settings are given.
 */
public class KuaishouSdkInitializer extends AdContext {

    @Override
    public String getChannel() {
        return StringDecoder.decode("");
    }

    @Override
    public void performInit(Context context, AdConfig4 config, AdInitCallback callback) {
        if (config == null) {
            String error = StringDecoder.decode("");
            Logger.logError(null, getChannel() + error);
            if (callback != null) {
                callback.onInitResult(false, error);
            }
            return;
        }
        onInitSuccess();
        if (callback != null) {
            callback.onInitResult(true, null);
        }
    }
}
