// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), by rule in place of the served one: WeChat is never installed.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
