// Stand-in for the GDT / Tencent YLH ad SDK (com.qq.e), which no registry serves: initialises, loads no ad.
package com.qq.e.comm.managers;

import java.util.Map;

/** Bidding data of the SDK; the stand-in has none. */
public class GDTAdManager {
    public String getSDKInfo(String posId) {
        return "";
    }

    public String getBuyerId(Map<String, Object> params) {
        return "";
    }
}
