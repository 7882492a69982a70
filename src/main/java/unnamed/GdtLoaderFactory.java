/*
 * Picks the GDT loader class for a position. The ad type read from the position's config chooses
 * one of five loader classes. Each class gets the same six arguments, passed through unchanged:
 * the context, the network module, the position config, the callback, the container and the
 * requested position id.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

/** Makes the GDT loader of a position's ad type (see {@link AdLoaderFactory#typeOf}); null for a type it has none of. */
public class GdtLoaderFactory implements AdLoaderFactory {

    @Override
    public AdLoader createAdLoader(Context context,
                                   AdContext adContext,
                                   PositionConfigBean.PositionConfigItem config,
                                   AdCallback2 adCallback,
                                   AdContainer adContainer,
                                   String originalPositionId) {
        // A config whose type cannot be read makes the method return null here. This keeps null
        // out of the switch below, since switching on a null enum throws NullPointerException.
        AdSourceType type = AdLoaderFactory.typeOf(config);
        if (type == null) {
            return null;
        }
        switch (type) {
            case SPLASH:
                return new SplashAdAdapter(context, adContext, config, adCallback, adContainer, originalPositionId);
            case FEED:
                return new GdtBannerAd(context, adContext, config, adCallback, adContainer, originalPositionId);
            case INTERACTION:
                return new InterstitialAdHolder(context, adContext, config, adCallback, adContainer, originalPositionId);
            case FULL_VIDEO:
                return new RewardVideoAdWrapper(context, adContext, config, adCallback, adContainer, originalPositionId);
            case REWARD_VIDEO:
                return new GdtRewardVideoAd(context, adContext, config, adCallback, adContainer, originalPositionId);
            // Any other ad type has no GDT loader, so the caller gets null, the same answer as for
            // an unreadable type.
            default:
                return null;
        }
    }
}
