/*
 * Looks up the network module registered under the source's key, builds that module's loader
 * factory by reflection through its no-argument constructor, and lets the factory make the loader;
 * every failure on the way gives null.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Builds a source's loader with the loader factory its network module registered (AdSourceInfo.loaderFactoryClass). */
public class AdLoaderFactory3 {

    public static AdLoader tryCreate(Context context, AdContext adSource, PositionConfigItem config,
                                     AdListener2 chainProvider, AdContainer callback, String adKey) {
        AdSourceInfo info = AdSourceManager.getSourceInfo(adSource.getKey());
        // No module registered for this key, or one without a factory class, gives no loader for
        // this source.
        if (info == null || info.loaderFactoryClass == null) {
            return null;
        }
        try {
            AdLoaderFactory factory = (AdLoaderFactory) info.loaderFactoryClass.getDeclaredConstructor().newInstance();
            return factory.createAdLoader(context, adSource, config, chainProvider, callback, adKey);
        } catch (ReflectiveOperationException | ClassCastException e) {
            Logger.logError(null, String.valueOf(e));
            return null;
        }
    }
}
