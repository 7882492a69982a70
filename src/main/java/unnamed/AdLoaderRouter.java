/*
 * Maps a position's ad type to one of five CSJ loader classes and constructs it with the caller's
 * six arguments passed on unchanged; a type with no loader here gives null.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * Picks the CSJ (Pangle) loader of a position's ad type (see {@link AdLoaderFactory#typeOf}).
 */
public final class AdLoaderRouter {

    /**
     * Only the static method is used; no instance is made.
     */
    private AdLoaderRouter() {
    }

    public static AdLoader createAdLoader(Context context,
                                         AdContext adContext,
                                         PositionConfigBean.PositionConfigItem config,
                                         AdCallback2 adCallback,
                                         AdContainer adContainer,
                                         String originalPositionId) {
        // typeOf returns null for a null config or for a code outside AdSourceType's range, such
        // as -1.
        AdSourceType type = AdLoaderFactory.typeOf(config);
        // A switch on a null enum would throw a NullPointerException, so a null type has to be
        // turned away before it.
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
            // Any AdSourceType constant without a case above ends here, so the caller gets no
            // loader for it.
            default:
                return null;
        }
    }
}
