/*
 * Reuses KsInterstitialAdapter's behaviour unchanged, passing every constructor argument up to it
 * and only replacing logTag with a decoded string after the super call.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class BannerAdAdapter extends KsInterstitialAdapter {

    public BannerAdAdapter(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem adSlot, AdCallback2 adCallback, AdContainer adContainer, String bidToken) {
        super(context, adContext, adSlot, adCallback, adContainer, bidToken);
        logTag = StringDecoder.decode("");
    }
}
