// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), by rule in place of the served one: WeChat is never installed.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {
    /** A request to open a mini program. */
    public static class Req extends BaseReq {
        public String userName;
        public int miniprogramType;
    }
}
