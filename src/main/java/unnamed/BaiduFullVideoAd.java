/*
 * Wraps the SDK's RewardVideoAd as a full-screen video source inside the bidding loader. loadAd
 * builds the SDK object with a listener that forwards its events to the shared callback,
 * configures it, then starts the request. Readiness is reported only after the video download
 * succeeds, and the eCPM is recorded at that point. Request failures and download failures both
 * store an error message and call notifyLoadFailed. showAd, getAdSource and getRawAd all read the
 * object that loadAd creates, so loadAd must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduFullVideoAd extends BiddingAdLoader {
    /**
     * Set only in loadAd. Before that, showAd throws a NullPointerException and getAdSource
     * returns null.
     */
    private RewardVideoAd rewardVideoAd;

    public BaiduFullVideoAd(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config, AdCallback2 callback, AdContainer container, String positionId) {
        super(context, adContext, config, callback, container, positionId);
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Reports FULL_VIDEO even though it uses the SDK's reward video class.
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public void loadAd() {
        // Each success or lifecycle event is forwarded only when callback is non-null. Failures
        // bypass callback and go through notifyLoadFailed instead.
        rewardVideoAd = new RewardVideoAd(this.context, this.placementId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                Logger.logInfo(BaiduFullVideoAd.this.positionId, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onAdShowed();
                }
            }

            @Override
            public void onAdClick() {
                Logger.logInfo(BaiduFullVideoAd.this.positionId, StringDecoder.decode(""));
                if (BaiduFullVideoAd.this.callback != null) {
                    BaiduFullVideoAd.this.callback.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                Logger.logInfo(BaiduFullVideoAd.this.positionId, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String arg0) {
                Logger.logError(BaiduFullVideoAd.this.positionId, StringDecoder.decode("") + arg0);
                // The SDK's message is stored before the failure is announced.
                setErrorMessage(arg0);
                notifyLoadFailed();
            }

            @Override
            public void onAdSkip(float playScale) {
                Logger.logInfo(BaiduFullVideoAd.this.positionId, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onSkippedVideo();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                Logger.logError(BaiduFullVideoAd.this.positionId, StringDecoder.decode(""));
                // A download failure ends the load just like a request failure, but it stores a
                // fixed message because the SDK supplies none.
                setErrorMessage(StringDecoder.decode(""));
                notifyLoadFailed();
            }

            @Override
            public void onVideoDownloadSuccess() {
                Logger.logInfo(BaiduFullVideoAd.this.positionId, StringDecoder.decode(""));
                // Price and level are read once the video is on the device and passed to
                // updateEcpm before onAdLoaded. The bid value is therefore already set when the
                // loaded event arrives.
                BaiduFullVideoAd.this.updateEcpm(BaiduFullVideoAd.this.rewardVideoAd.getPECPM(), BaiduFullVideoAd.this.rewardVideoAd.getECPMLevel());
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }

            @Override
            public void playCompletion() {
                Logger.logInfo(BaiduFullVideoAd.this.positionId, StringDecoder.decode(""));
                if (callback != null) {
                    callback.onVideoComplete();
                }
            }

            @Override
            public void onAdLoaded() {
                // The SDK's own loaded event only logs, because readiness is signalled from
                // onVideoDownloadSuccess.
                Logger.logInfo(BaiduFullVideoAd.this.positionId, StringDecoder.decode(""));
            }

            @Override
            public void onRewardVerify(boolean arg0) {
            }
        }, false);
        // These setters must run between construction and load() so that the request carries the
        // app sid, user id, extra info and parameters.
        this.rewardVideoAd.setAppSid(AppSdk.getConfig().getAppSid());
        this.rewardVideoAd.setDownloadAppConfirmPolicy(3);
        this.rewardVideoAd.setUserId(getUserId());
        this.rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        this.rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        this.rewardVideoAd.load();
    }

    @Override
    public boolean supportsBidding() {
        return super.supportsBidding();
    }

    // Reads the SDK's inner ad object through two reflective field lookups.
    @Override
    public Object getRawAd() throws Throwable {
        // Any failure in either reflective lookup propagates to the caller through the declared
        // Throwable.
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(this.rewardVideoAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
    }

    @Override
    public Object getAdSource() {
        return this.rewardVideoAd;
    }

    @Override
    public void showAd(Activity activity) {
        // The activity argument is not used, and the SDK object presents itself.
        this.rewardVideoAd.show();
    }
}
