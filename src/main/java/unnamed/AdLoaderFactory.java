package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Makes the AdLoader of one ad network for a position's ad unit (null when the unit is not this network's). */
public interface AdLoaderFactory {

    AdLoader createAdLoader(Context context,
                            AdContext adContext,
                            PositionConfigBean.PositionConfigItem config,
                            AdCallback2 adCallback,
                            AdContainer adContainer,
                            String originalPositionId);
}
