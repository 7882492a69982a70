/*
 * Loads one self-rendered feed ad from the Baidu SDK, picks a video or image wrapper for it, and
 * shows it later. The manager is created in the constructor, loadAd fills nativeResponse and
 * adMaterial through the listener callbacks, and showAd uses that material. So showAd, getAdSource
 * and getRawAd only have an ad to work with after onNativeLoad has run. Load failures and no-fill
 * results both end in setError followed by reportFailure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度联盟的自渲染信息流广告，支持视频广告和图片广告。
 */
public class BaiduFeedAd extends BiddingAdLoader {

    private BaiduNativeManager nativeManager;
    /**
     * Holds the first response of the latest successful load and stays null until one arrives.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem configItem,
                       AdCallback2 callback, AdContainer adContainer, String adTag) {
        super(context, adContext, configItem, callback, adContainer, adTag);
        // positionId comes from the superclass, so each loader is bound to one position for its
        // whole life.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public void loadAd() {
        RequestParameters.Builder paramBuilder = buildRequestParameters();
        // A width of zero means no width is sent. A container that has not been laid out yet
        // reports 0, so the request goes out without a width.
        int requestPxWidth = 0;
        if (container != null) {
            ViewGroup containerView = container.getContainerView();
            if (containerView != null) {
                requestPxWidth = containerView.getWidth();
            }
        }
        if (requestPxWidth > 0) {
            paramBuilder.setWidth(requestPxWidth);
        }
        // The app sid is read from the global config on every load rather than once in the
        // constructor.
        nativeManager.setAppSid(AppSdk.getConfig().getPositionId());
        nativeManager.loadFeedAd(paramBuilder.build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> arrayList) {
                Logger.logInfo(adTag, StringDecoder.decode(""));
                // A null or empty list counts as a failure, and loadListener.onAdLoaded is not
                // called.
                if (arrayList == null || arrayList.size() == 0) {
                    setError(StringDecoder.decode(""));
                    reportFailure();
                    return;
                }
                // Only the first response is kept; any others in the list are dropped.
                nativeResponse = arrayList.get(0);
                // The price data is passed to bidding before the material type is chosen.
                updateEcpm(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());
                int adPatternType = nativeResponse.getStyleType();
                // 样式 37 为视频物料，其余按图文物料处理
                if (adPatternType == 37) {
                    Logger.logInfo(adTag, StringDecoder.decode(""));
                    // Video material is preloaded right away, and download success or failure is
                    // only logged by the callbacks below.
                    FeedVideoAd videoAd = new FeedVideoAd(context, nativeResponse, loadListener);
                    adMaterial = videoAd;
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                } else {
                    Logger.logInfo(adTag, StringDecoder.decode(""));
                    FeedImageAd imageAd = new FeedImageAd(nativeResponse, loadListener);
                    adMaterial = imageAd;
                }
                // Load success is reported only after adMaterial has been set, so the listener can
                // use it at once.
                if (loadListener != null) {
                    loadListener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int reason, String message, NativeResponse response) {
                String errMsg = reason + StringDecoder.decode("") + message;
                Logger.logError(adTag, StringDecoder.decode("") + errMsg);
                setError(errMsg);
                reportFailure();
            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger.logInfo(adTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger.logInfo(adTag, StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {
                Logger.logInfo(adTag, StringDecoder.decode(""));
            }

            @Override
            public void onNoAd(int reason, String message, NativeResponse response) {
                String reasonInfo = reason + StringDecoder.decode("") + message;
                Logger.logError(adTag, StringDecoder.decode("") + reasonInfo);
                setError(reasonInfo);
                reportFailure();
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // If no material was loaded, nothing is rendered, but recordShow still runs.
        if (adMaterial != null) {
            // Only video material needs its own show step; image material only gets the exposure
            // task.
            if (adMaterial instanceof FeedVideoAd) {
                ((FeedVideoAd) adMaterial).showVideo(activity);
            }
            adMaterial.setExposureTask(new AdExposureTask(loadListener, null) {
                @Override
                public void execute() {
                    super.execute();
                }
            });
        }
        recordShow();
    }

    @Override
    public Object getAdSource() {
        return nativeResponse;
    }

    @Override
    public AdSourceType getSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public boolean supportsBidding() {
        return super.supportsBidding();
    }

    @Override
    public Object getRawAd() throws Throwable {
        // Reads a field of the SDK response by reflection, and any failure is thrown to the
        // caller.
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }
}
