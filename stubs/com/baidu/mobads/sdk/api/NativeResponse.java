// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves: loads no ad.
package com.baidu.mobads.sdk.api;

import java.util.LinkedHashMap;

/** A loaded feed ad; the stand-in never loads one. */
public interface NativeResponse {
    String getPECPM();

    String getECPMLevel();

    int getStyleType();

    void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener);
}
