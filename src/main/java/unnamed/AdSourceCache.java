package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad network modules already made, by key (case ignored): AdSourceManager looks here first. Loaders of
 * sources kept outside the network modules (AdLoaderHub.loadWithFallbacks, second try): no such source is
 * registered in this app (which ad types they would serve is unknown), so tryCreate answers no loader.
 */
public final class AdSourceCache {

    private static final Map<String, AdContext> modules = new ConcurrentHashMap<>();

    private AdSourceCache() {
    }

    public static void put(AdContext module) {
        modules.put(module.getKey().toUpperCase(), module);
    }

    public static AdContext get(String key) {
        return key == null ? null : modules.get(key.toUpperCase());
    }

    public static AdLoader tryCreate(Context context, AdContext adSource, PositionConfigItem config,
                                     AdListener2 chainProvider, AdContainer callback, String adKey) {
        return null;
    }
}
