// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves: loads no ad.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;

/** What every load of the stand-in answers: no ad, reported on the main looper. */
final class NoAd {
    static final int CODE = 3040;
    static final String MSG = "no ad";

    private NoAd() {
    }

    static void post(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }
}
