/*
 * Loads one Baidu native feed ad for a bidding slot and passes it to the shared loader machinery.
 * loadAd sets the app sid and requests feed ads. On success the SDK callback keeps the first
 * response, reports its eCPM, wraps it in a video or image display object and tells the ad
 * listener it loaded. Failure, no-ad and empty results all end in loadFailed with a recorded
 * message. showAd attaches the exposure listener only when a load has produced a display object,
 * and the static helpers let the anonymous callback reach inherited fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd2 extends BiddingAdLoader {

    /**
     * Holds the first response from the last successful load; it stays null until onNativeLoad
     * runs, so getAdSource returns null before then.
     */
    private NativeResponse nativeResponse;
    private BaiduNativeManager nativeManager;

    public BaiduFeedAd2(Context context, AdContext baseAd, PositionConfigBean.PositionConfigItem positionConfigItem, AdCallback2 adCallback, AdContainer adContainer, String posId) {
        super(context, baseAd, positionConfigItem, adCallback, adContainer, posId);
        // adPlaceId is read right after super(...), so the base constructor must already have set
        // it; this one manager is reused by every loadAd call.
        nativeManager = new BaiduNativeManager(context, adPlaceId);
    }

    @Override
    public boolean supportsBidding() {
        return super.supportsBidding();
    }

    @Override
    public void showAd(Activity activity) {
        // Without a loaded display object nothing is bound or listened to, yet the state change
        // and show notification below still happen.
        if (adInteraction != null) {
            // Only video displays are given the hosting activity; image displays are used as
            // built.
            if (adInteraction instanceof FeedVideoAd) {
                ((FeedVideoAd) adInteraction).bindActivity(activity);
            }
            // The exposure task forwards to adListener, and the override adds nothing to the base
            // behaviour.
            adInteraction.setInteractionListener(new AdExposureTask(adListener, null) {
                @Override
                public void onExposure() {
                    super.onExposure();
                }
            });
        }
        // The state is set to 2 before notifyAdShow, so anything reacting to the show already sees
        // the new state.
        adState = 2;
        notifyAdShow();
    }

    @Override
    public Object getAdSource() {
        return nativeResponse;
    }

    @Override
    public Object getRawAd() throws Throwable {
        // Reads a field of the response by reflection, with the field name taken from
        // StringDecoder; any reflection failure propagates to the caller as a Throwable.
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    public void loadAd() {
        // Request parameters come from the inherited builder, so settings made in the base class
        // apply to this request.
        RequestParameters requestParameters = getRequestParametersBuilder().build();
        // 拉取广告
        nativeManager.setAppSid(AppSdk.getInstance().getBaiduAppSid());
        // The app sid is set just before each request. The outcome callbacks end in onAdLoaded
        // (only when a listener is set) or loadFailed, while onLpClosed and the two video download
        // callbacks only log.
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                Logger.logInfo(getPosIdForFail(BaiduFeedAd2.this),StringDecoder.decode(""));
            }

            @Override
            public void onNativeFail(int reasonCode, String message, NativeResponse nativeResponse1) {
                // 广告请求失败
                String errorMsg = reasonCode + StringDecoder.decode("") + message;
                Logger.logError(getPosIdForReport(BaiduFeedAd2.this),StringDecoder.decode("") + errorMsg);
                // The message is stored before loadFailed so whatever handles the failure can read
                // the reason, built from the code and the SDK message.
                recordLoadError(BaiduFeedAd2.this,errorMsg);
                notifyLoadFailed(BaiduFeedAd2.this);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                Logger.logInfo(getPosIdForLoad(BaiduFeedAd2.this),StringDecoder.decode(""));
                // 广告请求成功
                if (list == null || list.size() == 0) {
                    // A null or empty list counts as a failure with a fixed message, not as a
                    // success without an ad.
                    setErrorMessage(BaiduFeedAd2.this,StringDecoder.decode(""));
                    notifyLoadDone(BaiduFeedAd2.this);
                    return;
                }
                // Only the first response is used. The field must be set here first because every
                // later step reads it back through getNativeResponseForAd.
                setNativeResponse(BaiduFeedAd2.this,list.get(0));
                // Price and level come straight from the response, so the bidding values are known
                // before the listener hears onAdLoaded.
                BaiduFeedAd2.this.updateEcpm(getNativeResponseForAd(BaiduFeedAd2.this).getPECPM(), getNativeResponseForAd(BaiduFeedAd2.this).getECPMLevel());
                // 加载流内视频素材
                if (getNativeResponseForAd(BaiduFeedAd2.this).getStyleType() == 37) {
                    // Style type 37 takes the video branch: the display is a FeedVideoAd and the
                    // response is cast to XAdNativeResponse to start preloading its video.
                    Logger.logInfo(getPosIdForVideo(BaiduFeedAd2.this),StringDecoder.decode(""));
                    setVideoAdInteraction(BaiduFeedAd2.this,new FeedVideoAd(getContext(BaiduFeedAd2.this),getNativeResponseForAd(BaiduFeedAd2.this), getAdListenerForVideo(BaiduFeedAd2.this)));
                    ((XAdNativeResponse) getNativeResponseForAd(BaiduFeedAd2.this)).preloadVideoMaterial();
                } else {
                    // 非视频素材
                    Logger.logInfo(getPosIdForVideoFail(BaiduFeedAd2.this),StringDecoder.decode(""));
                    // Every other style type gets a FeedImageAd with no preloading.
                    setAdInteraction(BaiduFeedAd2.this,new FeedImageAd(getNativeResponseForAd(BaiduFeedAd2.this), getAdListenerForLoad(BaiduFeedAd2.this)));
                }

                // With a null listener the ad is still stored and ready, but nobody is told it
                // loaded.
                if (getAdListenerForCheck(BaiduFeedAd2.this) != null) {
                    getAdListener(BaiduFeedAd2.this).onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int reasonCode, String message, NativeResponse nativeResponse1) {
                // 无广告
                String errorMsg = reasonCode + StringDecoder.decode("") + message;
                Logger.logError(getPosIdForNoAdReport(BaiduFeedAd2.this),StringDecoder.decode("") + errorMsg);
                // Handled the same way as onNativeFail (record, then loadFailed), so only the
                // stored message tells a no-ad result from a failure.
                recordNoAdError(BaiduFeedAd2.this,errorMsg);
                notifyNoAd(BaiduFeedAd2.this);
            }

            @Override
            public void onVideoDownloadFailed() {
                // 视频下载失败
                Logger.logInfo(getPosIdForVideoDownloadFail(BaiduFeedAd2.this),StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                // 视频预加载成功的回调
                Logger.logInfo(getPosIdForVideoSuccess(BaiduFeedAd2.this),StringDecoder.decode(""));
            }
        });
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    /**
     * The static helpers from here on are the anonymous listener's route to this loader's fields;
     * several are identical getters of posId or adListener under different names.
     */
    public static AdCallback2 getAdListener(BaiduFeedAd2 baiduFeedAd2) {
        return baiduFeedAd2.adListener;
    }

    /**
     * Returns the value it assigns so the call can sit inside an expression; the two adInteraction
     * setters work the same way.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd2 baiduFeedAd2, NativeResponse nativeResponse1) {
        return baiduFeedAd2.nativeResponse = nativeResponse1;
    }

    public static void notifyLoadFailed(BaiduFeedAd2 baiduFeedAd2) {
        baiduFeedAd2.loadFailed();
    }

    public static void notifyNoAd(BaiduFeedAd2 baiduFeedAd2) {
        baiduFeedAd2.loadFailed();
    }

    public static AdDisplay setAdInteraction(BaiduFeedAd2 baiduFeedAd2, AdDisplay adDisplay) {
        return baiduFeedAd2.adInteraction = adDisplay;
    }

    public static String getPosIdForLoad(BaiduFeedAd2 baiduFeedAd2) {
        return baiduFeedAd2.posId;
    }

    public static Context getContext(BaiduFeedAd2 baiduFeedAd2) {
        return baiduFeedAd2.context;
    }

    public static void setErrorMessage(BaiduFeedAd2 baiduFeedAd2, String str) {
        baiduFeedAd2.setLoadFailMessage(str);
    }

    public static String getPosIdForVideoSuccess(BaiduFeedAd2 baiduFeedAd2) {
        return baiduFeedAd2.posId;
    }

    public static AdDisplay setVideoAdInteraction(BaiduFeedAd2 baiduFeedAd2, AdDisplay adDisplay) {
        return baiduFeedAd2.adInteraction = adDisplay;
    }

    public static AdCallback2 getAdListenerForLoad(BaiduFeedAd2 baiduFeedAd2) {
        return baiduFeedAd2.adListener;
    }

    /**
     * Calls loadFailed; this is how the empty-list branch of onNativeLoad reports its result.
     */
    public static void notifyLoadDone(BaiduFeedAd2 baiduFeedAd2) {
        baiduFeedAd2.loadFailed();
    }

    public static AdCallback2 getAdListenerForCheck(BaiduFeedAd2 baiduFeedAd2) {
        return baiduFeedAd2.adListener;
    }

    public static String getPosIdForReport(BaiduFeedAd2 baiduFeedAd2) {
        return baiduFeedAd2.posId;
    }

    public static AdCallback2 getAdListenerForVideo(BaiduFeedAd2 baiduFeedAd2) {
        return baiduFeedAd2.adListener;
    }

    public static String getPosIdForFail(BaiduFeedAd2 baiduFeedAd2) {
        return baiduFeedAd2.posId;
    }

    public static String getPosIdForVideoFail(BaiduFeedAd2 baiduFeedAd2) {
        return baiduFeedAd2.posId;
    }

    public static String getPosIdForVideo(BaiduFeedAd2 baiduFeedAd2) {
        return baiduFeedAd2.posId;
    }

    public static String getPosIdForNoAdReport(BaiduFeedAd2 baiduFeedAd2) {
        return baiduFeedAd2.posId;
    }

    public static NativeResponse getNativeResponseForAd(BaiduFeedAd2 baiduFeedAd2) {
        return baiduFeedAd2.nativeResponse;
    }

    public static String getPosIdForVideoDownloadFail(BaiduFeedAd2 baiduFeedAd2) {
        return baiduFeedAd2.posId;
    }

    public static void recordLoadError(BaiduFeedAd2 baiduFeedAd2, String message) {
        baiduFeedAd2.setLoadFailMessage(message);
    }

    public static void recordNoAdError(BaiduFeedAd2 baiduFeedAd2, String message) {
        baiduFeedAd2.setLoadFailMessage(message);
    }
}
