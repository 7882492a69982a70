// Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e), which no registry serves: initialises, loads no ad.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADLoaded(long expireTimestamp);

    void onADExposure();
}
