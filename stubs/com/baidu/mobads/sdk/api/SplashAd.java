// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves: loads no ad.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

/** A splash that never loads: load answers onAdFailed on the main looper. */
public class SplashAd extends BiddingAd {
    private final SplashInteractionListener listener;
    private String appSid;

    public SplashAd(Context context, String adPlaceId, RequestParameters params, SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void load() {
        NoAd.post(() -> listener.onAdFailed(NoAd.MSG));
    }

    /** Nothing was loaded, so nothing shows. (The app passes its Activity here.) */
    public void show(Activity activity) {
    }

    public void destroy() {
    }
}
