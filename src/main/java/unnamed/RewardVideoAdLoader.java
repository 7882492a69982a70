/*
 * Loads and shows a rewarded video ad through the TTAdSdk and relays the SDK's lifecycle events to
 * the shared callback. loadAd requests an ad asynchronously; on success the load listener stores
 * the ad, builds one interaction listener, attaches it and only then reports onAdLoaded. showAd
 * needs that stored ad, registers this instance's tags under cacheKey and starts playback, after
 * which the interaction listener drives show, click, reward, completion, close and error
 * reporting. The verified and rewardGranted flags carry state between those SDK events. Bidding
 * support hands the SDK's bidding token and the loaded ad's parsed response to the caller.
 */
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
    /**
     * Stays null until onRewardVideoAdLoad fires, so showAd does nothing and the bidding JSON is
     * built from null before a load succeeds.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Built once per successful load and attached both at load time and again in showAd.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;
    /**
     * Per-instance key: a decoded prefix, the position type and this object's hashCode, so two
     * loaders for the same position type normally get different keys.
     */
    private String cacheKey;
    /**
     * Tags registered with AdManager2 under cacheKey just before each show.
     */
    private ArrayList<String> tagList;
    /**
     * Set in onAdShow; once true, onVideoError no longer raises a show failure.
     */
    private boolean verified = false;
    /**
     * Guards onRewardVerified so it fires at most once per loader instance; it is never reset, so
     * reloading on the same instance grants no second reward.
     */
    private final AtomicBoolean rewardGranted = new AtomicBoolean(false);

    public RewardVideoAdLoader(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem config, AdCallback2 adCallback2, AdContainer tracker, String applicationId) {
        super(context, adContext, config, adCallback2, tracker, applicationId);
        // hashCode is Object identity here unless a superclass overrides it, which keeps the key
        // tied to this instance.
        this.cacheKey = StringDecoder.decode("") + config.getAdPositionType() + hashCode();
        this.tagList = new ArrayList<>();
        // The list holds exactly one decoded entry, fixed for the life of the loader.
        this.tagList.add(StringDecoder.decode(""));
    }

    /**
     * Reports a show failure, preferring the richer listener that takes a code and message and
     * falling back to the plain failure callback; with no callback it does nothing.
     */
    private void notifyError(int code, String message) {
        long startTime = System.currentTimeMillis();
        // Reads the callback field once so the type check and the call use the same object.
        AdCallback2 callback = this.callback;
        if (callback != null) {
            if (callback instanceof AdListener2) {
                ((AdListener2) callback).onAdShowFailedWithError(new AdError2(code, message));
            } else {
                callback.onAdShowFailed();
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892646L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Parses the currently stored ad into the JSON used for bidding; throws whatever
     * parseResponseJson throws.
     */
    public JSONObject buildBiddingJson() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject parseResponseJson = parseResponseJson(this.rewardVideoAd);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892646L) {
            System.out.println(elapsed + "");
        }
        return parseResponseJson;
    }

    /**
     * Always reports bidding support, with no check on load state.
     */
    @Override
    public boolean supportsBidding() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892646L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Starts an asynchronous load and returns at once; the outcome arrives only through the
     * listener below.
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        getTtAdNative().loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override // com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener
            public void onError(int i, String str) {
                long startTime = System.currentTimeMillis();
                Logger.logError(RewardVideoAdLoader.this.positionId, RewardVideoAdLoader.this.getClass().getSimpleName() + StringDecoder.decode("") + RewardVideoAdLoader.this.configKey + StringDecoder.decode("") + RewardVideoAdLoader.this.placementId + StringDecoder.decode("") + i + StringDecoder.decode("") + str);
                // cancel runs before onLoadFailed so the source is already cancelled when the
                // failure is reported.
                RewardVideoAdLoader.this.cancel();
                RewardVideoAdLoader.this.onLoadFailed(i + StringDecoder.decode("") + str);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1766138892646L) {
                    System.out.println(elapsed + "");
                }
            }

            // Success path; the order matters because onAdLoaded must only fire once the ad and
            // its listener are in place.
            @Override // com.bytedance.sdk.openadsdk.TTAdNative.RewardVideoAdListener
            public void onRewardVideoAdLoad(TTRewardVideoAd tTRewardVideoAd) {
                long loadStartTime = System.currentTimeMillis();
                Logger.logInfo(RewardVideoAdLoader.this.positionId, RewardVideoAdLoader.this.getClass().getSimpleName() + StringDecoder.decode("") + RewardVideoAdLoader.this.configKey + StringDecoder.decode("") + RewardVideoAdLoader.this.placementId);
                RewardVideoAdLoader.this.rewardVideoAd = tTRewardVideoAd;
                RewardVideoAdLoader rewardVideoAdLoader = RewardVideoAdLoader.this;
                // Media extras from the loaded ad are applied before anything is reported loaded.
                rewardVideoAdLoader.applyLocalExtras(rewardVideoAdLoader.rewardVideoAd.getMediaExtraInfo());
                RewardVideoAdLoader.this.rewardVideoAd.setDownloadListener(new AppDownloadListener(RewardVideoAdLoader.this));
                // One listener instance handles every playback event for this ad and is reused by
                // showAd.
                RewardVideoAdLoader.this.rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
                    public void onAdClose() {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(RewardVideoAdLoader.this.positionId, RewardVideoAdLoader.this.getClass().getSimpleName() + StringDecoder.decode(""));
                        if (RewardVideoAdLoader.this.callback != null) {
                            RewardVideoAdLoader.this.callback.onAdFinished();
                            RewardVideoAdLoader.this.getStatsRecord().setEnabledFlag2(AdManager2.getInstance().getReportFlag());
                            RewardVideoAdLoader.this.callback.onAdClosed();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892645L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
                    public void onAdShow() {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(RewardVideoAdLoader.this.positionId, StringDecoder.decode("") + RewardVideoAdLoader.this.configKey + StringDecoder.decode("") + RewardVideoAdLoader.this.placementId);
                        boolean isCacheValid = AdManager2.getInstance().isPositionEnabled(RewardVideoAdLoader.this.cacheKey);
                        RewardVideoAdLoader.this.getStatsRecord().setSelected(isCacheValid);
                        // The URL check takes the stats record's legacy code as its second
                        // argument.
                        boolean checkRewardStatus = AdManager2.getInstance().isUrlValid(StringDecoder.decode(""), RewardVideoAdLoader.this.getStatsRecord().getLegacyCode());
                        RewardVideoAdLoader.this.getStatsRecord().setEnabledFlag(checkRewardStatus);
                        // Setting this before the callback means a video error after the show
                        // starts is not reported as a show failure.
                        RewardVideoAdLoader.this.verified = true;
                        if (RewardVideoAdLoader.this.callback != null) {
                            RewardVideoAdLoader.this.callback.onAdShowed();
                        }
                        // The tracker still receives an empty id when no container is attached.
                        AdEventTracker.getInstance(RewardVideoAdLoader.this.context).trackShow(RewardVideoAdLoader.this.container != null ? RewardVideoAdLoader.this.container.getId() : "");
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892645L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
                    public void onAdVideoBarClick() {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(RewardVideoAdLoader.this.positionId, StringDecoder.decode(""));
                        if (RewardVideoAdLoader.this.callback != null) {
                            RewardVideoAdLoader.this.getStatsRecord().setEnabledFlag2(AdManager2.getInstance().getReportFlag());
                            RewardVideoAdLoader.this.callback.onAdClicked();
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
                        Logger.logInfo(RewardVideoAdLoader.this.positionId, StringDecoder.decode("") + isRewardValid + StringDecoder.decode("") + rewardType + StringDecoder.decode("") + rewardBundle.getRewardAmount() + StringDecoder.decode("") + rewardBundle.getRewardName() + StringDecoder.decode("") + rewardBundle.getRewardPropose());
                        if (!isRewardValid) {
                            Logger.logWarn(RewardVideoAdLoader.this.positionId, StringDecoder.decode("") + rewardBundle.getErrorCode() + StringDecoder.decode("") + rewardBundle.getErrorMessage());
                            // A plain callback gets no notice of an invalid reward.
                            if (RewardVideoAdLoader.this.callback instanceof AdListener2) {
                                ((AdListener2) RewardVideoAdLoader.this.callback).onError(new AdError2(rewardBundle.getErrorCode(), rewardBundle.getErrorMessage()));
                            }
                        } else if (rewardType == 0) {
                            Logger.logDebug(RewardVideoAdLoader.this.positionId, StringDecoder.decode("") + rewardBundle.getRewardAmount() + StringDecoder.decode("") + rewardBundle.getRewardName());
                            // compareAndSet lets only the first valid arrival through: two valid
                            // arrivals give one onRewardVerified, the second finding the flag
                            // already true.
                            if (RewardVideoAdLoader.this.callback != null && RewardVideoAdLoader.this.rewardGranted.compareAndSet(false, true)) {
                                RewardVideoAdLoader.this.callback.onRewardVerified();
                            }
                        } else if (RewardVideoAdLoader.this.callback != null && RewardVideoAdLoader.this.rewardGranted.compareAndSet(false, true)) {
                            RewardVideoAdLoader.this.callback.onRewardVerified();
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
                        Logger.logDebug(RewardVideoAdLoader.this.positionId, StringDecoder.decode("") + rewardVerify);
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892645L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
                    public void onSkippedVideo() {
                        long startTime = System.currentTimeMillis();
                        if (RewardVideoAdLoader.this.callback != null) {
                            RewardVideoAdLoader.this.callback.onSkippedVideo();
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892645L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
                    public void onVideoComplete() {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(RewardVideoAdLoader.this.positionId, RewardVideoAdLoader.this.getClass().getSimpleName() + StringDecoder.decode(""));
                        if (RewardVideoAdLoader.this.callback != null) {
                            RewardVideoAdLoader.this.callback.onVideoComplete();
                        }
                        AdEventTracker.getInstance(RewardVideoAdLoader.this.context).reportEvent();
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892645L) {
                            System.out.println(elapsed + "");
                        }
                    }

                    @Override // com.bytedance.sdk.openadsdk.TTRewardVideoAd.RewardAdInteractionListener
                    public void onVideoError() {
                        long startTime = System.currentTimeMillis();
                        AdManager2.getInstance().isPositionEnabled(RewardVideoAdLoader.this.cacheKey);
                        Logger.logInfo(RewardVideoAdLoader.this.positionId, RewardVideoAdLoader.this.getClass().getSimpleName() + StringDecoder.decode("") + RewardVideoAdLoader.this.configKey + StringDecoder.decode("") + RewardVideoAdLoader.this.placementId);
                        AdEventTracker.getInstance(RewardVideoAdLoader.this.context).reportEvent();
                        // Expired means an ad is stored and the current time is past its
                        // expiration timestamp; with no ad stored this is false.
                        boolean z = RewardVideoAdLoader.this.rewardVideoAd != null && System.currentTimeMillis() > RewardVideoAdLoader.this.rewardVideoAd.getExpirationTimestamp();
                        // The decoded suffix is appended only when the ad has expired; otherwise
                        // an empty string is added.
                        RewardVideoAdLoader.this.setErrorMessage(StringDecoder.decode("") + (z ? StringDecoder.decode("") : ""));
                        if (!RewardVideoAdLoader.this.verified) {
                            // Code -500 goes through notifyError, so the richer listener gets the
                            // code and the plain one just a failure.
                            RewardVideoAdLoader.this.notifyError(-500, StringDecoder.decode(""));
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1766138892645L) {
                            System.out.println(elapsed + "");
                        }
                    }
                };
                // Attached before onAdLoaded so a caller that shows immediately in that callback
                // already has events wired.
                RewardVideoAdLoader.this.rewardVideoAd.setRewardAdInteractionListener(RewardVideoAdLoader.this.rewardInteractionListener);
                if (RewardVideoAdLoader.this.callback != null) {
                    RewardVideoAdLoader.this.callback.onAdLoaded();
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

    /**
     * Returns the SDK's bidding token for the same slot loadAd uses, not a stored placement id.
     */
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

    /**
     * Same result as buildBiddingJson, returned as Object.
     */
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
            // The listener is attached again in case the ad's listener was changed since load.
            this.rewardVideoAd.setRewardAdInteractionListener(this.rewardInteractionListener);
            // Tags are registered under cacheKey before playback so the lookup of that key in
            // onAdShow runs after they are registered.
            AdManager2.getInstance().registerTags(this.cacheKey, this.tagList);
            this.rewardVideoAd.showRewardVideoAd(activity);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892646L) {
            System.out.println(elapsed + "");
        }
    }
}
