// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves: loads no ad.
package com.baidu.mobads.sdk.api;

import java.util.LinkedHashMap;

/** What the full-screen ad objects share: there is never an ad, so no price, and bidding notices go nowhere. */
public abstract class BiddingAd {
    public String getPECPM() {
        return "";
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
    }

    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
    }
}
