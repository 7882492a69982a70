package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;

/** In debug config (AppSdk.isConfigEnabled), keeps out a source whose network does not serve the source's ad type. */
public class AdInterceptorImpl implements AdInterceptor {

    @Override
    public boolean shouldBlock(PositionConfigItem config) {
        AdContext adapter = AdSourceManager.getInstance().findAdapter(config.getAdPlatform());
        return adapter != null && !adapter.isTypeSupported(config.getAdType());
    }
}
