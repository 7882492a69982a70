package unnamed;

import android.content.Context;

/** An ad network module made from a plugin: the plugin's key is its channel, the plugin starts its SDK. */
public class AdSourceAdapter extends AdContext {

    private final AdSourcePlugin plugin;

    public AdSourceAdapter(AdSourcePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getChannel() {
        return plugin.getKey();
    }

    @Override
    public void performInit(Context context, AdConfig4 config, AdInitCallback callback) {
        plugin.init(context, config, (success, error) -> {
            if (success) {
                onInitSuccess();
            }
            if (callback != null) {
                callback.onInitResult(success, error);
            }
        });
    }
}
