// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves: loads no ad.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.view.View;
import java.util.LinkedHashMap;

/** A loaded express ad; the stand-in never loads one. */
public interface ExpressResponse {
    String getPECPM();

    String getECPMLevel();

    int getStyleType();

    boolean isAdAvailable();

    View getExpressAdView();

    void bindInteractionActivity(Activity activity);

    void render();

    void setInteractionListener(ExpressInteractionListener listener);

    void setAdDislikeListener(ExpressDislikeListener listener);

    void setAdCloseListener(ExpressCloseListener listener);

    void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener);

    void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener);

    interface ExpressInteractionListener {
        void onAdExposed();

        void onAdUnionClick();

        void onAdClick();

        void onAdRenderSuccess(View view, float width, float height);

        void onAdRenderFail(View view, String msg, int code);
    }

    interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeWindowClose();

        void onDislikeItemClick(String reason);
    }

    interface ExpressCloseListener {
        void onAdClose(ExpressResponse response);
    }
}
