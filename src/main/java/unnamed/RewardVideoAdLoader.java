package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Rewarded video ad source backed by the TTAdSdk.
 * Every method measures its own run time and prints it only past a threshold that is never reached.
 */
public class RewardVideoAdLoader extends BaseRewardAd {
    private TTRewardVideoAd rewardVideoAd;
    private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;
    private String cacheKey;
    private ArrayList<String> tagList;
    private boolean verified = false;
    private final AtomicBoolean rewardGranted = new AtomicBoolean(false);

    public RewardVideoAdLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config, AdCallback2 adCallback2, AdContainer tracker, String applicationId) {
        super(context, adContext, config, adCallback2, tracker, applicationId);
        this.cacheKey = StringDecoder.decode("") + config.getAdPositionType() + hashCode();
        this.tagList = new ArrayList<>();
        this.tagList.add(StringDecoder.decode(""));
    }

    private void notifyError(int code, String message) {
        long startTime = System.currentTimeMillis();
        AdCallback2 callback = this.adCallback;
        if (callback != null) {
            if (callback instanceof RewardAdCallback) {
                ((RewardAdCallback) callback).onAdShowError(new AdErrorInfo(code, message));
            } else {
                callback.onAdShowFailed();
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892646L) {
            System.out.println(elapsed + "");
        }
    }

    public JSONObject buildBiddingJson() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject parseResponseJson = parseResponseJson(this.rewardVideoAd);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892646L) {
            System.out.println(elapsed + "");
        }
        return parseResponseJson;
    }

    @Override
    public boolean isBiddingEnabled2() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892646L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        getTtAdNative().loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override // com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener
            public void onError(int i, String str) {
                long startTime = System.currentTimeMillis();
                Logger.logError(RewardVideoAdLoader.this.adTag, RewardVideoAdLoader.this.getClass().getSimpleName() + StringDecoder.decode("") + RewardVideoAdLoader.this.adName + StringDecoder.decode("") + RewardVideoAdLoader.this.adPositionId + StringDecoder.decode("") + i + StringDecoder.decode("") + str);
                RewardVideoAdLoader.this.markLoadFinished();
                RewardVideoAdLoader.this.setAdPositionValue(i + StringDecoder.decode("") + str);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892646L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override // com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener
            public void onRewardVideoAdLoad(TTRewardVideoAd tTRewardVideoAd) {
                long loadStartTime = System.currentTimeMillis();
                Logger.logInfo(RewardVideoAdLoader.this.adTag, RewardVideoAdLoader.this.getClass().getSimpleName() + StringDecoder.decode("") + RewardVideoAdLoader.this.adName + StringDecoder.decode("") + RewardVideoAdLoader.this.adPositionId);
                RewardVideoAdLoader.this.rewardVideoAd = tTRewardVideoAd;
                RewardVideoAdLoader rewardVideoAdLoader = RewardVideoAdLoader.this;
                rewardVideoAdLoader.applyLocalExtras(rewardVideoAdLoader.rewardVideoAd.getMediaExtraInfo());
                RewardVideoAdLoader.this.rewardVideoAd.setDownloadListener(new AppDownloadListener(RewardVideoAdLoader.this));
                RewardVideoAdLoader.this.rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
                    public void onAdClose() {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(RewardVideoAdLoader.this.adTag, RewardVideoAdLoader.this.getClass().getSimpleName() + StringDecoder.decode(""));
                        if (RewardVideoAdLoader.this.adCallback != null) {
                            RewardVideoAdLoader.this.adCallback.onAdStart();
                            RewardVideoAdLoader.this.slotBean.setEnabledFlag2(AdManager2.getInstance().getReportFlag());
                            RewardVideoAdLoader.this.adCallback.onAdClosed();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892645L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
                    public void onAdShow() {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(RewardVideoAdLoader.this.adTag, StringDecoder.decode("") + RewardVideoAdLoader.this.adName + StringDecoder.decode("") + RewardVideoAdLoader.this.adPositionId);
                        boolean isCacheValid = AdManager2.getInstance().isPositionEnabled(RewardVideoAdLoader.this.cacheKey);
                        RewardVideoAdLoader.this.slotBean.setSelected(isCacheValid);
                        boolean checkRewardStatus = AdManager2.getInstance().isUrlValid(StringDecoder.decode(""), RewardVideoAdLoader.this.slotBean.getLegacyCode());
                        RewardVideoAdLoader.this.slotBean.setEnabledFlag(checkRewardStatus);
                        RewardVideoAdLoader.this.verified = true;
                        if (RewardVideoAdLoader.this.adCallback != null) {
                            RewardVideoAdLoader.this.adCallback.onVideoStart();
                        }
                        AdEventTracker.getInstance(RewardVideoAdLoader.this.application).trackShow(RewardVideoAdLoader.this.tracker != null ? RewardVideoAdLoader.this.tracker.getTag() : "");
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892645L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
                    public void onAdVideoBarClick() {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(RewardVideoAdLoader.this.adTag, StringDecoder.decode(""));
                        if (RewardVideoAdLoader.this.adCallback != null) {
                            RewardVideoAdLoader.this.slotBean.setEnabledFlag2(AdManager2.getInstance().getReportFlag());
                            RewardVideoAdLoader.this.adCallback.onAdClicked();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892645L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        long startTime = System.currentTimeMillis();
                        RewardBundle rewardBundle = new RewardBundle(extraInfo);
                        Logger.logInfo(RewardVideoAdLoader.this.adTag, StringDecoder.decode("") + isRewardValid + StringDecoder.decode("") + rewardType + StringDecoder.decode("") + rewardBundle.getRewardAmount() + StringDecoder.decode("") + rewardBundle.getRewardName() + StringDecoder.decode("") + rewardBundle.getRewardPropose());
                        if (!isRewardValid) {
                            Logger.logWarn(RewardVideoAdLoader.this.adTag, StringDecoder.decode("") + rewardBundle.getErrorCode() + StringDecoder.decode("") + rewardBundle.getErrorMessage());
                            if (RewardVideoAdLoader.this.adCallback != null) {
                                ((RewardAdCallback) RewardVideoAdLoader.this.adCallback).onRewardFailed(new AdErrorInfo(rewardBundle.getErrorCode(), rewardBundle.getErrorMessage()));
                            }
                        } else if (rewardType == 0) {
                            Logger.logDebug(RewardVideoAdLoader.this.adTag, StringDecoder.decode("") + rewardBundle.getRewardAmount() + StringDecoder.decode("") + rewardBundle.getRewardName());
                            if (RewardVideoAdLoader.this.adCallback != null && RewardVideoAdLoader.this.rewardGranted.compareAndSet(false, true)) {
                                RewardVideoAdLoader.this.adCallback.onRewardFinish();
                            }
                        } else if (RewardVideoAdLoader.this.adCallback != null && RewardVideoAdLoader.this.rewardGranted.compareAndSet(false, true)) {
                            RewardVideoAdLoader.this.adCallback.onRewardFinish();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892645L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
                    @Deprecated
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        long startTime = System.currentTimeMillis();
                        Logger.logDebug(RewardVideoAdLoader.this.adTag, StringDecoder.decode("") + rewardVerify);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892645L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
                    public void onSkippedVideo() {
                        long startTime = System.currentTimeMillis();
                        if (RewardVideoAdLoader.this.adCallback != null) {
                            RewardVideoAdLoader.this.adCallback.onSkippedVideo();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892645L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
                    public void onVideoComplete() {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(RewardVideoAdLoader.this.adTag, RewardVideoAdLoader.this.getClass().getSimpleName() + StringDecoder.decode(""));
                        if (RewardVideoAdLoader.this.adCallback != null) {
                            RewardVideoAdLoader.this.adCallback.onVideoComplete();
                        }
                        AdEventTracker.getInstance(RewardVideoAdLoader.this.application).reportEvent();
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892645L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
                    public void onVideoError() {
                        long startTime = System.currentTimeMillis();
                        AdManager2.getInstance().isPositionEnabled(RewardVideoAdLoader.this.cacheKey);
                        Logger.logInfo(RewardVideoAdLoader.this.adTag, RewardVideoAdLoader.this.getClass().getSimpleName() + StringDecoder.decode("") + RewardVideoAdLoader.this.adName + StringDecoder.decode("") + RewardVideoAdLoader.this.adPositionId);
                        AdEventTracker.getInstance(RewardVideoAdLoader.this.application).reportEvent();
                        boolean z = RewardVideoAdLoader.this.rewardVideoAd != null && System.currentTimeMillis() > RewardVideoAdLoader.this.rewardVideoAd.getExpirationTimestamp();
                        RewardVideoAdLoader.this.setShowErrorMessage(StringDecoder.decode("") + (z ? StringDecoder.decode("") : ""));
                        if (!RewardVideoAdLoader.this.verified) {
                            RewardVideoAdLoader.this.notifyError(-500, StringDecoder.decode(""));
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892645L) {
                            System.out.println(elapsed + "");
                        }
                    }
                };
                RewardVideoAdLoader.this.rewardVideoAd.setRewardAdInteractionListener(RewardVideoAdLoader.this.rewardInteractionListener);
                if (RewardVideoAdLoader.this.adCallback != null) {
                    RewardVideoAdLoader.this.adCallback.onAdLoaded();
                }
                long loadElapsed = System.currentTimeMillis() - loadStartTime;
                if (loadElapsed > 1766138892646L) {
                    System.out.println(loadElapsed + "");
                }
            }

            @Override // com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener
            public void onRewardVideoCached() {
                long startTime = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892646L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override // com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener
            public void onRewardVideoCached(TTRewardVideoAd tTRewardVideoAd) {
                long startTime = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892646L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892646L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public String getPlacementId() {
        long startTime = System.currentTimeMillis();
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 7);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892646L) {
            System.out.println(elapsed + "");
        }
        return biddingToken;
    }

    @Override
    public Object buildBiddingResult() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject buildBiddingJson = buildBiddingJson();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892646L) {
            System.out.println(elapsed + "");
        }
        return buildBiddingJson;
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (this.rewardVideoAd != null && activity != null) {
            this.rewardVideoAd.setRewardAdInteractionListener(this.rewardInteractionListener);
            AdManager2.getInstance().registerTags(this.cacheKey, this.tagList);
            this.rewardVideoAd.showRewardVideoAd(activity);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892646L) {
            System.out.println(elapsed + "");
        }
    }
}
