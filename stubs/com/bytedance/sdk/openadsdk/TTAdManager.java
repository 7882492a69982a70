// Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: initialises, loads no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Makes the loaders; no bidding token and no plugin. */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new NoAdNative();
    }

    public String getBiddingToken(AdSlot slot, boolean isSplash, int adType) {
        return "";
    }

    public String getPluginVersion() {
        return "";
    }
}
