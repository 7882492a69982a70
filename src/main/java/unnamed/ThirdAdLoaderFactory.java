package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Loaders of third-party sources (AdLoaderHub.loadWithFallbacks, last try before the fallback loader). Which ad
 * types they would serve is unknown, so it answers no loader and the caller falls back.
 */
public class ThirdAdLoaderFactory {

    public static AdLoader create(Context context, AdContext adSource, PositionConfigItem config,
                                  AdListener2 chainProvider, AdContainer callback, String adKey) {
        return null;
    }
}
