// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which no registry serves: loads no ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import java.util.List;

/** Loads express and feed ads; every load answers onNoAd. */
public class BaiduNativeManager {
    private String appSid;

    /**
     * The context and ad place id are dropped, so no request is tied to a placement, unlike the
     * Baidu SDK, which loads ads for that id.
     */
    public BaiduNativeManager(Context context, String adPlaceId) {
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void loadExpressAd(RequestParameters params, ExpressAdListener listener) {
        NoAd.post(() -> listener.onNoAd(NoAd.CODE, NoAd.MSG, null));
    }

    public void loadFeedAd(RequestParameters params, FeedAdListener listener) {
        NoAd.post(() -> listener.onNoAd(NoAd.CODE, NoAd.MSG, null));
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNativeFail(int code, String msg, ExpressResponse response);

        void onNoAd(int code, String msg, ExpressResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String msg, NativeResponse response);

        void onNoAd(int code, String msg, NativeResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
