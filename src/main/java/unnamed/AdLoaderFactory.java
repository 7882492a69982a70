package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

/** Makes the AdLoader of one ad network for a position's ad unit (null when the unit is not this network's). */
public interface AdLoaderFactory {

    AdLoader createAdLoader(Context context,
                            AdContext adContext,
                            PositionConfigBean.PositionConfigItem config,
                            AdCallback2 adCallback,
                            AdContainer adContainer,
                            String originalPositionId);

    /**
     * The kind of ad of a position's type code, or null for a code with none. The type code is {@link AdSourceType}'s
     * order (as in AdPositionState.getSourceNameByCode).
     */
    static AdSourceType typeOf(PositionConfigBean.PositionConfigItem config) {
        AdSourceType[] types = AdSourceType.values();
        int code = config != null ? config.getAdType() : -1;
        return code >= 0 && code < types.length ? types[code] : null;
    }
}
