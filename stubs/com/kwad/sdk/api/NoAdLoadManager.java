// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: loads no ad.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

/** The load manager of the stand-in: every request answers through the listener's onError, on the main looper. */
class NoAdLoadManager implements KsLoadManager {
    static final int ERROR_NO_AD = 40003;
    static final String MSG_NO_AD = "no ad";
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public String getBidRequestToken(KsScene scene) {
        return "";
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        main.post(() -> listener.onError(ERROR_NO_AD, MSG_NO_AD));
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        main.post(() -> listener.onError(ERROR_NO_AD, MSG_NO_AD));
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        main.post(() -> listener.onError(ERROR_NO_AD, MSG_NO_AD));
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        main.post(() -> listener.onError(ERROR_NO_AD, MSG_NO_AD));
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        main.post(() -> listener.onError(ERROR_NO_AD, MSG_NO_AD));
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        main.post(() -> listener.onError(ERROR_NO_AD, MSG_NO_AD));
    }
}
