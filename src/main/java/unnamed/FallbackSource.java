package unnamed;

import android.content.Context;

/**
 * Stands for an ad network that the app does not have: it serves no ad kind, so its loaders end in
 * the no-fill path, and starting it fails.
 */
public class FallbackSource extends AdContext {
    private final String channel;

    public FallbackSource(String channel) {
        this.channel = channel;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public boolean isTypeSupported(int adType) {
        return false;
    }

    @Override
    public boolean isSdkEnabled() {
        return false;
    }

    @Override
    public void performInit(Context context, AdConfig4 config, AdInitCallback callback) {
        if (callback != null) {
            callback.onInitResult(false, channel);
        }
    }
}
