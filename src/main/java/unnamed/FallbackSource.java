package unnamed;

import android.content.Context;

/**
 * The AdContext of an ad source the app has no module for (AdSourceManager, AdLoaderHub): it keeps the
 * source's key as its channel, and its SDK never starts.
 */
public class FallbackSource extends AdContext {

    private final String sourceKey;

    public FallbackSource(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    @Override
    public String getChannel() {
        return sourceKey;
    }

    @Override
    public boolean isSdkEnabled() {
        return false;
    }

    @Override
    public void performInit(Context context, AdConfig4 config, AdInitCallback callback) {
        if (callback != null) {
            callback.onInitResult(false, sourceKey);
        }
    }
}
