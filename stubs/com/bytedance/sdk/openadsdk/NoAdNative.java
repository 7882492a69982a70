// Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: initialises, loads no ad.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/** The loader of the stand-in: every load answers through the listener's error callback, on the main looper. */
class NoAdNative implements TTAdNative {
    static final int ERROR_NO_AD = 20001;
    static final String MSG_NO_AD = "no fill";
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        main.post(() -> listener.onSplashLoadFail(new CSJAdError(ERROR_NO_AD, MSG_NO_AD)));
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        main.post(() -> listener.onError(ERROR_NO_AD, MSG_NO_AD));
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        main.post(() -> listener.onError(ERROR_NO_AD, MSG_NO_AD));
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        main.post(() -> listener.onError(ERROR_NO_AD, MSG_NO_AD));
    }
}
