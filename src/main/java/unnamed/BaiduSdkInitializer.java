package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * The Baidu network's module. Its loaders give the SDK the app sid with each request, so starting the
 * network means having an app sid in the settings.
 */
public class BaiduSdkInitializer extends AdContext {

    @Override
    public String getChannel() {
        return StringDecoder.decode("");
    }

    @Override
    public void performInit(Context context, AdConfig4 config, AdInitCallback callback) {
        if (config == null || TextUtils.isEmpty(config.getAppSid())) {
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
