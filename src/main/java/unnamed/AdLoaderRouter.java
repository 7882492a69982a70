package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * Picks the loader of a position's ad type. The type code is {@link AdSourceType}'s order (as in
 * AdPositionState.getSourceNameByCode); {@link #createAdLoader} makes the CSJ (Pangle) loaders.
 */
public final class AdLoaderRouter {

    private AdLoaderRouter() {
    }

    /** The kind of ad of a position's type code, or null for a code with none. */
    public static AdSourceType typeOf(PositionConfigBean.PositionConfigItem config) {
        AdSourceType[] types = AdSourceType.values();
        int code = config != null ? config.getAdType() : -1;
        return code >= 0 && code < types.length ? types[code] : null;
    }

    public static AdLoader createAdLoader(Context context,
                                         AdContext adContext,
                                         PositionConfigBean.PositionConfigItem config,
                                         AdCallback2 adCallback,
                                         AdContainer adContainer,
                                         String originalPositionId) {
        AdSourceType type = typeOf(config);
        if (type == null) {
            return null;
        }
        switch (type) {
            case SPLASH:
                return new CsjSplashAdLoader(context, adContext, config, adCallback, adContainer, originalPositionId);
            case FEED:
                return new ExpressBannerAd(context, adContext, config, adCallback, adContainer, originalPositionId);
            case INTERACTION:
                return new FullScreenVideoAdapter(context, adContext, config, adCallback, adContainer, originalPositionId);
            case FULL_VIDEO:
                return new PangleFullVideoAd(context, adContext, config, adCallback, adContainer, originalPositionId);
            case REWARD_VIDEO:
                return new RewardVideoAdLoader(context, adContext, config, adCallback, adContainer, originalPositionId);
            default:
                return null;
        }
    }
}
