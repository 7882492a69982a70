/*
 * Wraps a Kuaishou SDK reward video ad for the bidding layer. loadAd waits for the SDK through
 * runIfSdkReady, then requests a reward video and keeps the first ad returned in rewardAd. showAd
 * attaches a listener that turns SDK playback events into AdCallback2 calls and stats updates,
 * sets up portrait playback and sound, registers eventLog under requestKey, and starts the video.
 * rewardAd is written by the load callback and read by showAd, getAdInfoData and getAdSource, so
 * showing does nothing until a load has succeeded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KuaiShouRewardVideoAd extends KuaiShouBiddingAd {
    /**
     * Null until onRewardVideoAdLoad receives a usable list; it is then replaced on each
     * successful load.
     */
    private KsRewardVideoAd rewardAd;
    private ArrayList<String> eventLog;
    /**
     * Built from the position type plus hashCode, so instances of one position type get separate
     * keys unless their hash codes coincide; used for registerTags and isPositionEnabled lookups.
     */
    private String requestKey;

    public KuaiShouRewardVideoAd(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem configItem, AdCallback2 callback, AdContainer adContainer, String monitorKey) {
        super(context, adContext, configItem, callback, adContainer, monitorKey);
        this.requestKey = StringDecoder.decode("") + configItem.getAdPositionType() + hashCode();
        this.eventLog = new ArrayList<>();
        // Starts with one entry and is handed to AdManager2.registerTags just before the video is
        // shown.
        this.eventLog.add(StringDecoder.decode(""));
    }

    @Override
    public boolean isBidReady() {
        // Reports ready without checking rewardAd, so readiness here does not depend on a finished
        // load.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        KsRewardVideoAd ad = this.rewardAd;
        // If there is no loaded ad, the SDK reports it as not enabled, or there is no activity,
        // the method returns without calling any callback.
        if (ad != null && ad.isAdEnable() && activity != null) {
            // The listener is set before showRewardVideoAd so that start and error events from
            // this show reach it; each showAd call installs a new one.
            this.rewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Logger.logInfo(placementId, StringDecoder.decode(""));
                    if (callback != null) {
                        // The report flag is copied into the stats record before the click is
                        // forwarded, so the callback sees the current value.
                        getStatsRecord().setEnabledFlag2(AdManager2.getInstance().getReportFlag());
                        callback.onAdClicked();
                    }

                }

                @Override
                public void onPageDismiss() {
                    Logger.logInfo(placementId, StringDecoder.decode(""));
                    if (callback != null) {
                        getStatsRecord().setEnabledFlag2(AdManager2.getInstance().getReportFlag());
                        // A dismissed page reports finished first, then closed.
                        callback.onAdFinished();
                        callback.onAdClosed();
                    }

                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    AdManager2.getInstance().isPositionEnabled(requestKey);
                    Logger.logInfo(placementId, StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                    // The stored message is code, a separator, then extra; reportError does its
                    // own null check on the callback.
                    setErrorMessage(code + StringDecoder.decode("") + extra);
                    KuaiShouRewardVideoAd.this.reportError(code, StringDecoder.decode("") + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    Logger.logInfo(placementId, StringDecoder.decode(""));
                    if (callback != null) {
                        callback.onVideoComplete();
                    }

                }

                @Override
                public void onVideoPlayStart() {
                    Logger.logInfo(placementId, StringDecoder.decode(""));
                    boolean displayTimeReached = AdManager2.getInstance().isPositionEnabled(requestKey);
                    // The stats record is updated before onAdShowed so the callback reads the
                    // selected and enabled flags for this show.
                    getStatsRecord().setSelected(displayTimeReached);
                    boolean showFlagEnabled = AdManager2.getInstance().isUrlValid(StringDecoder.decode(""), getStatsRecord().getUrl());
                    getStatsRecord().setEnabledFlag(showFlagEnabled);
                    if (callback != null) {
                        callback.onAdShowed();
                    }

                }

                @Override
                public void onVideoSkipToEnd(long playDuration) {
                    Logger.logInfo(placementId, StringDecoder.decode(""));
                    if (callback != null) {
                        callback.onSkippedVideo();
                    }

                }

                @Override
                public void onRewardVerify(Map<String, Object> verifyInfo) {
                    // The two entries from verifyInfo are only logged; the reward itself is
                    // forwarded by the no-argument onRewardVerify.
                    String message = StringDecoder.decode("") + verifyInfo.get(StringDecoder.decode("")) + StringDecoder.decode("") + verifyInfo.get(StringDecoder.decode("")) + StringDecoder.decode("");
                    Logger.logInfo(placementId, StringDecoder.decode("") + message);
                }

                @Override
                public void onExtraRewardVerify(@KsExtraRewardType int extraRewardStatus) {
                    Logger.logInfo(placementId, StringDecoder.decode("") + extraRewardStatus);
                    // Only status 1 produces onExtraReward, and only for AdListener2 callbacks;
                    // any other status is logged as a warning.
                    if (extraRewardStatus == 1) {
                        if (callback != null && callback instanceof AdListener2) {
                            ((AdListener2) callback).onExtraReward(new RewardVerifyEvent());
                        }
                    } else {
                        Logger.logWarn(placementId, StringDecoder.decode("") + extraRewardStatus + StringDecoder.decode(""));
                    }

                }

                @Override
                public void onRewardVerify() {
                    Logger.logInfo(placementId, StringDecoder.decode(""));
                    if (callback != null) {
                        callback.onRewardVerified();
                    }

                }

                @Override
                public void onRewardStepVerify(int currentStep, int totalStep) {
                }
            });
            Logger.logInfo(placementId, StringDecoder.decode("") + adInfo.getExtraInfo());
            // showLandscape(false) keeps playback in portrait.
            KsVideoPlayConfig videoPlayConfig = (new KsVideoPlayConfig.Builder()).showLandscape(false).build();
            // 0 保持默认，1 静音，其他值开启声音
            if (getMuteFlag() != 0) {
                videoPlayConfig.setVideoSoundEnable(getMuteFlag() != 1);
            }
            // Tags are registered right before the show call so they are in place when playback
            // events arrive.
            AdManager2.getInstance().registerTags(requestKey, eventLog);
            rewardAd.showRewardVideoAd(activity, videoPlayConfig);
        }
    }

    public void reportError(int code, String message) {
        AdCallback2 currentCallback = callback;
        if (currentCallback != null) {
            // AdListener2 callbacks get the code and message in an AdError2; other callbacks get
            // only onAdShowFailed.
            if (currentCallback instanceof AdListener2) {
                ((AdListener2) currentCallback).onAdShowFailedWithError(new AdError2(code, message));
            } else {
                currentCallback.onAdShowFailed();
            }
        }
    }

    public boolean isLoadable() {
        // Always loadable; there is no state check here.
        return true;
    }

    @Override
    public void loadAd() {
        // The request is passed to runIfSdkReady instead of being issued directly.
        this.runIfSdkReady(() -> {
            this.loadRewardVideo();
        });
    }

    @Override
    public Object getAdInfoData() throws Throwable {
        // Reads a non-public field of the loaded ad by reflection; any reflection failure reaches
        // the caller through throws Throwable.
        AdInfo info = ReflectUtils.reflect(this.rewardAd).field(StringDecoder.decode("")).get();
        return info;
    }

    private void loadRewardVideo() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        loadManager.loadRewardVideoAd(this.buildSceneBuilder().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.logInfo(placementId, StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                // Listeners hear about the failure before the error message is recorded.
                notifyLoadFailed();
                setErrorMessage(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> adList) {
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                Logger.logInfo(placementId, StringDecoder.decode(""));
                // Only the first ad is used; a null or empty list, or a null first element, counts
                // as a load failure.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    rewardAd = adList.get(0);
                    // Extra data is stored before onAdLoaded so it is present when the callback
                    // runs.
                    setExtraData(rewardAd.getMediaExtraInfo());
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                } else {
                    notifyLoadFailed();
                    setErrorMessage(StringDecoder.decode(""));
                }

            }
        });
    }

    @Override
    public Object getAdSource() {
        // Returns null until a load has succeeded.
        return rewardAd;
    }
}
