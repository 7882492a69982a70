package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;

/**
 * Decides, before a loader is built, whether one ad source of a position is kept out of the load
 * (AdLoaderHub, AdListManager).
 */
public interface AdInterceptor {

    boolean shouldBlock(PositionConfigItem config);
}
