// Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e), which no registry serves: initialises, loads no ad.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import java.util.Map;

/** An interstitial that never loads: loadFullScreenAD answers onNoAD on the main looper. */
public class UnifiedInterstitialAD extends LiteAbstractAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> params, String token) {
        this(activity, posId, listener);
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void loadFullScreenAD() {
        main.post(() -> listener.onNoAD(AdError.noAd()));
    }

    /** Nothing was loaded, so nothing shows. */
    public void showFullScreenAD(Activity activity) {
    }

    public void destroy() {
    }
}
