package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Loaders of sources kept outside the network modules (AdLoaderHub.loadWithFallbacks, second try). No such
 * source is registered in this app (which ad types they would serve is unknown), so it answers no loader.
 */
public class AdSourceCache {

    public static AdLoader tryCreate(Context context, AdContext adSource, PositionConfigItem config,
                                     AdListener2 chainProvider, AdContainer callback, String adKey) {
        return null;
    }
}
