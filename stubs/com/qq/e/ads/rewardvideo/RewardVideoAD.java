// Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e), which no registry serves: initialises, loads no ad.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

/** A reward video that never loads: loadAD answers onError on the main looper. */
public class RewardVideoAD extends LiteAbstractAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this(context, posId, listener);
    }

    public boolean hasShown() {
        return false;
    }

    public void loadAD() {
        main.post(() -> listener.onError(AdError.noAd()));
    }

    /** Nothing was loaded, so nothing shows. */
    public void showAD() {
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }
}
