package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * The loader AdLoaderHub builds for a position's source when no factory has a loader for it: it loads
 * no ad, so a load ends at once in the position's failure path, naming the source it had no loader for.
 */
public class FallbackAdLoader extends AdLoader {

    public FallbackAdLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem item,
                            AdCallback2 callback, AdContainer container, String positionId) {
        super(context, adContext, item, callback, container, positionId);
    }

    @Override
    public void loadAd() {
        onLoadFailed(configKey);
    }

    @Override
    public void showAd(Activity activity) {
    }

    /** No ad, so no ad kind. */
    @Override
    public AdSourceType getAdSourceType() {
        return null;
    }

    @Override
    public Object getAdSource() {
        return null;
    }
}
