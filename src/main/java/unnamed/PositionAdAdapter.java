/*
 * An express banner ad that forwards every constructor argument to ExpressBannerAd and then sets
 * its height.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class PositionAdAdapter extends ExpressBannerAd {

    public PositionAdAdapter(Context context, AdContext adContext,
                             PositionConfigBean.PositionConfigItem data,
                             AdCallback2 callback, AdContainer adContainer, String adid) {
        // The height is assigned after super returns, so it overrides any value the parent
        // constructor set.
        super(context, adContext, data, callback, adContainer, adid);
        // 设置默认高度为45
        expressHeight = 45;
    }

}
