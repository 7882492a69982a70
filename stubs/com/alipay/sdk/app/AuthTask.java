// Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves: never pays, never signs in.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.Map;

/** A sign-in: the stand-in answers every request as cancelled by the user (resultStatus 6001). */
public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        return PayTask.cancelled();
    }
}
