// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves: loads no ad.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

/** An interstitial that never loads: load answers onNoAd on the main looper. */
public class ExpressInterstitialAd extends BiddingAd {
    private ExpressInterstitialListener listener;
    private String appSid;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing was loaded, so nothing shows. */
    public void show(Activity activity) {
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters params) {
    }

    public void load() {
        ExpressInterstitialListener l = listener;
        if (l != null) {
            NoAd.post(() -> l.onNoAd(NoAd.CODE, NoAd.MSG));
        }
    }
}
