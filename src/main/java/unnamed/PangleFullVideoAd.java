/*
 * Adapts the openadsdk full-screen video ad to the BaseRewardAd contract. loadAd builds an AdSlot
 * and asks TTAdNative to load it; on success the listener stores the returned ad and a new
 * interaction listener in the two fields, and showAd later re-attaches both and displays the ad,
 * so showAd does nothing until a load has succeeded. SDK playback events are relayed to the
 * AdCallback2 in the inherited callback field, and show and video-complete events also go to
 * AdEventTracker. A failed load calls cancel() and then onLoadFailed. The public static accessors
 * let the anonymous listeners reach inherited and private state.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 穿山甲全屏广告
 */
public class PangleFullVideoAd extends BaseRewardAd {

    /**
     * Loaded ad, null until onFullScreenVideoAdLoad runs; showAd and buildBidJson read it.
     */
    private TTFullScreenVideoAd fullVideoAd;

    /**
     * Listener built in onFullScreenVideoAdLoad and kept here so showAd can attach the same
     * instance again just before display.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Passes every argument unchanged to BaseRewardAd, which owns context, callback, container,
     * positionId and placementId as the shown code uses them.
     */
    public PangleFullVideoAd(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem positionConfigItem, AdCallback2 adCallback, AdContainer sourceCallback, String posId) {
        super(context, adContext, positionConfigItem, adCallback, sourceCallback, posId);
    }

    /**
     * Builds the request slot from placementId with a 500x500 express size, deep link support and
     * orientation 1. When bidAdm is non-empty the slot carries it through withBid, so a bid result
     * is loaded instead of a plain request. configureSlotBuilder runs after that, so inherited
     * configuration can still adjust or override these settings before build. Both loadAd and
     * getPlacementId build a fresh slot through here, so a bidAdm set between the two calls
     * changes the second slot.
     */
    private AdSlot buildAdSlot3() {
        long startTime = System.currentTimeMillis();
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(this.placementId).setExpressViewAcceptedSize(500.0f, 500.0f).setSupportDeepLink(true).setOrientation(1);
        if (!TextUtils.isEmpty(this.bidAdm)) {
            builder.withBid(this.bidAdm);
        }

        this.configureSlotBuilder(builder);
        AdSlot adSlot = builder.build();
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return adSlot;
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        AdSlot adSlot = this.buildAdSlot3();
        TTAdNative adNative = this.getTtAdNative();
        TTAdNative.FullScreenVideoAdListener loadListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override  // com.bytedance.sdk.openadsdk.TTAdNative$FullScreenVideoAdListener
            public void onError(int code, String message) {
                long startTime = System.currentTimeMillis();
                Logger.logError(PangleFullVideoAd.getAdSourceName5(PangleFullVideoAd.this), this.toString() + StringDecoder.decode("") + PangleFullVideoAd.getPosId3(PangleFullVideoAd.this) + StringDecoder.decode("") + PangleFullVideoAd.getCodeId2(PangleFullVideoAd.this) + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                PangleFullVideoAd.performShow(PangleFullVideoAd.this);
                PangleFullVideoAd.reportLoadError(PangleFullVideoAd.this, code + StringDecoder.decode("") + message);
                if(System.currentTimeMillis() - startTime>1766138892649L) {
                    System.out.println((System.currentTimeMillis() - startTime)+"");
                }
            }

            @Override  // com.bytedance.sdk.openadsdk.TTAdNative$FullScreenVideoAdListener
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long startTime = System.currentTimeMillis();
                Logger.logInfo(PangleFullVideoAd.getAdSourceName8(PangleFullVideoAd.this), this.toString() + StringDecoder.decode("") + PangleFullVideoAd.getPosId(PangleFullVideoAd.this) + StringDecoder.decode("") + PangleFullVideoAd.getCodeId3(PangleFullVideoAd.this));
                PangleFullVideoAd.setFullVideoAd(PangleFullVideoAd.this, ad);
                PangleFullVideoAd.this.applyLocalExtras(PangleFullVideoAd.getFullVideoAd(PangleFullVideoAd.this).getMediaExtraInfo());
                PangleFullVideoAd.getFullVideoAd(PangleFullVideoAd.this).setDownloadListener(new AppDownloadListener(PangleFullVideoAd.this));
                PangleFullVideoAd.setInteractionListener(PangleFullVideoAd.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override  // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd$FullScreenVideoAdInteractionListener
                    public void onAdClose() {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(PangleFullVideoAd.getAdSourceName3(PangleFullVideoAd.this), StringDecoder.decode(""));
                        if(PangleFullVideoAd.getAdCallback12(PangleFullVideoAd.this) != null) {
                            PangleFullVideoAd.getAdCallback4(PangleFullVideoAd.this).onAdFinished();
                            PangleFullVideoAd.getAdCallback2(PangleFullVideoAd.this).onAdClosed();
                        }

                        if(System.currentTimeMillis() - startTime>1766138892648L) {
                            System.out.println((System.currentTimeMillis() - startTime)+"");
                        }
                    }

                    @Override  // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd$FullScreenVideoAdInteractionListener
                    public void onAdShow() {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(PangleFullVideoAd.getAdSourceName2(PangleFullVideoAd.this), StringDecoder.decode("") + PangleFullVideoAd.getPosId2(PangleFullVideoAd.this) + StringDecoder.decode("") + PangleFullVideoAd.getCodeId(PangleFullVideoAd.this));
                        if(PangleFullVideoAd.getAdCallback3(PangleFullVideoAd.this) != null) {
                            PangleFullVideoAd.getAdCallback6(PangleFullVideoAd.this).onAdShowed();
                        }

                        AdEventTracker.getInstance(PangleFullVideoAd.getAppContext(PangleFullVideoAd.this)).trackShow((PangleFullVideoAd.getSourceCallback2(PangleFullVideoAd.this) == null ? "" : PangleFullVideoAd.getSourceCallback(PangleFullVideoAd.this).getId()));
                        if(System.currentTimeMillis() - startTime>1766138892648L) {
                            System.out.println((System.currentTimeMillis() - startTime)+"");
                        }
                    }

                    @Override  // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd$FullScreenVideoAdInteractionListener
                    public void onAdVideoBarClick() {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(PangleFullVideoAd.getAdSourceName1(PangleFullVideoAd.this), StringDecoder.decode(""));
                        if(PangleFullVideoAd.getAdCallback11(PangleFullVideoAd.this) != null) {
                            PangleFullVideoAd.getAdCallback(PangleFullVideoAd.this).onAdClicked();
                        }

                        if(System.currentTimeMillis() - startTime>1766138892648L) {
                            System.out.println((System.currentTimeMillis() - startTime)+"");
                        }
                    }

                    @Override  // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd$FullScreenVideoAdInteractionListener
                    public void onSkippedVideo() {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(PangleFullVideoAd.getAdSourceName7(PangleFullVideoAd.this), StringDecoder.decode(""));
                        if(PangleFullVideoAd.getAdCallback7(PangleFullVideoAd.this) != null) {
                            PangleFullVideoAd.getAdCallback8(PangleFullVideoAd.this).onSkippedVideo();
                        }

                        if(System.currentTimeMillis() - startTime>1766138892648L) {
                            System.out.println((System.currentTimeMillis() - startTime)+"");
                        }
                    }

                    @Override  // com.bytedance.sdk.openadsdk.TTFullScreenVideoAd$FullScreenVideoAdInteractionListener
                    public void onVideoComplete() {
                        long startTime = System.currentTimeMillis();
                        Logger.logInfo(PangleFullVideoAd.getAdSourceName4(PangleFullVideoAd.this), StringDecoder.decode(""));
                        if(PangleFullVideoAd.getAdCallback9(PangleFullVideoAd.this) != null) {
                            PangleFullVideoAd.getAdCallback10(PangleFullVideoAd.this).onVideoComplete();
                        }

                        AdEventTracker.getInstance(PangleFullVideoAd.getAppContext2(PangleFullVideoAd.this)).onVideoComplete();
                        if(System.currentTimeMillis() - startTime>1766138892648L) {
                            System.out.println((System.currentTimeMillis() - startTime)+"");
                        }
                    }
                });
                // Attaches the listener just stored, read back through the accessor so the ad and
                // the field hold the same instance.
                PangleFullVideoAd.getFullVideoAd(PangleFullVideoAd.this).setFullScreenVideoAdInteractionListener(PangleFullVideoAd.getInteractionListener(PangleFullVideoAd.this));
                if(PangleFullVideoAd.getAdCallback13(PangleFullVideoAd.this) != null) {
                    PangleFullVideoAd.getAdCallback5(PangleFullVideoAd.this).onAdLoaded();
                }
                if(System.currentTimeMillis() - startTime>1766138892649L) {
                    System.out.println((System.currentTimeMillis() - startTime)+"");
                }
            }

            @Override  // com.bytedance.sdk.openadsdk.TTAdNative$FullScreenVideoAdListener
            public void onFullScreenVideoCached() {
                long startTime = System.currentTimeMillis();
                Logger.logInfo(PangleFullVideoAd.getAdSourceName6(PangleFullVideoAd.this), this.toString() + StringDecoder.decode(""));
                if(System.currentTimeMillis() - startTime>1766138892649L) {
                    System.out.println((System.currentTimeMillis() - startTime)+"");
                }
            }

            @Override  // com.bytedance.sdk.openadsdk.TTAdNative$FullScreenVideoAdListener
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long startTime = System.currentTimeMillis();
                if(System.currentTimeMillis() - startTime>1766138892649L) {
                    System.out.println((System.currentTimeMillis() - startTime)+"");
                }
            }
        };
        // The listener is handed over here, so every callback above runs later, on the SDK's
        // schedule, not inside loadAd.
        adNative.loadFullScreenVideoAd(adSlot, loadListener);
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType type = AdSourceType.FULL_VIDEO;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return type;
    }

    /**
     * Returns true in every case; the body reads neither fullVideoAd nor any other field.
     */
    public boolean isValid() {
        long startTime = System.currentTimeMillis();
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        if(this.fullVideoAd != null && activity != null) {
            this.fullVideoAd.setDownloadListener(new AppDownloadListener(this));
            this.fullVideoAd.setFullScreenVideoAdInteractionListener(this.interactionListener);
            this.fullVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }

        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

    }

    /**
     * Parses bid data from the loaded ad through the inherited parseResponseJson; fullVideoAd is
     * whatever the last successful load stored, or null before any.
     */
    public JSONObject buildBidJson() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject bidJson = this.parseResponseJson(this.fullVideoAd);
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return bidJson;
    }

    @Override
    public String getPlacementId() {
        long startTime = System.currentTimeMillis();
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(this.buildAdSlot3(), true, 8);
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return biddingToken;
    }

    /**
     * Gives the same JSONObject as buildBidJson, typed as Object, and lets any Throwable from
     * parsing propagate.
     */
    public Object getBidResult() throws Throwable {
        long startTime = System.currentTimeMillis();
        Object result = this.buildBidJson();
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return result;
    }

    /**
     * Returns positionId; onAdVideoBarClick uses it as the log tag.
     */
    public static String getAdSourceName1(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        String value = pangleFullVideoAd.positionId;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns positionId; onAdShow uses it as the log tag.
     */
    public static String getAdSourceName2(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        String value = pangleFullVideoAd.positionId;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Forwards the joined code and message to the inherited onLoadFailed; only onError calls it.
     */
    public static void reportLoadError(PangleFullVideoAd pangleFullVideoAd, String errorMessage) {
        long startTime = System.currentTimeMillis();
        pangleFullVideoAd.onLoadFailed(errorMessage);
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

    }

    /**
     * The cast requires the application context to be an Application, or it throws
     * ClassCastException; onAdShow passes the result to AdEventTracker.getInstance.
     */
    public static Application getAppContext(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        Application value = (Application) pangleFullVideoAd.context.getApplicationContext();
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns positionId; onFullScreenVideoAdLoad puts it in its log message.
     */
    public static String getPosId(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        String value = pangleFullVideoAd.positionId;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns positionId; onAdClose uses it as the log tag.
     */
    public static String getAdSourceName3(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        String value = pangleFullVideoAd.positionId;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns positionId; onVideoComplete uses it as the log tag.
     */
    public static String getAdSourceName4(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        String value = pangleFullVideoAd.positionId;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns container; onAdShow calls getId on it only after getSourceCallback2 found it
     * non-null.
     */
    public static AdContainer getSourceCallback(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        AdContainer value = pangleFullVideoAd.container;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns callback; onAdVideoBarClick invokes onAdClicked on it after the null check done
     * through getAdCallback11.
     */
    public static AdCallback2 getAdCallback(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 value = pangleFullVideoAd.callback;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns callback; onAdClose invokes onAdClosed on it, after onAdFinished.
     */
    public static AdCallback2 getAdCallback2(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 value = pangleFullVideoAd.callback;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns callback; onAdShow uses it only for the null check before onAdShowed.
     */
    public static AdCallback2 getAdCallback3(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 value = pangleFullVideoAd.callback;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns the stored interaction listener, read by onFullScreenVideoAdLoad right after it was
     * set.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener value = pangleFullVideoAd.interactionListener;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns callback; onAdClose invokes onAdFinished on it first.
     */
    public static AdCallback2 getAdCallback4(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 value = pangleFullVideoAd.callback;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Stores the loaded ad and returns the same reference; onFullScreenVideoAdLoad ignores the
     * return value.
     */
    public static TTFullScreenVideoAd setFullVideoAd(PangleFullVideoAd pangleFullVideoAd, TTFullScreenVideoAd ad) {
        long startTime = System.currentTimeMillis();
        pangleFullVideoAd.fullVideoAd = ad;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return ad;
    }

    /**
     * Returns fullVideoAd; onFullScreenVideoAdLoad reads it three times after storing it, so all
     * three see the ad just delivered.
     */
    public static TTFullScreenVideoAd getFullVideoAd(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        TTFullScreenVideoAd value = pangleFullVideoAd.fullVideoAd;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns placementId; onAdShow puts it in its log message.
     */
    public static String getCodeId(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        String value = pangleFullVideoAd.placementId;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Stores the listener and returns it; onFullScreenVideoAdLoad ignores the return value and
     * reads the field back through getInteractionListener.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(PangleFullVideoAd pangleFullVideoAd, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        long startTime = System.currentTimeMillis();
        pangleFullVideoAd.interactionListener = listener;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return listener;
    }

    /**
     * Calls only the inherited cancel(); onError uses it before reporting the failure.
     */
    public static void performShow(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        pangleFullVideoAd.cancel();
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

    }

    /**
     * Returns placementId; onError puts it in its log message.
     */
    public static String getCodeId2(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        String value = pangleFullVideoAd.placementId;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns placementId; onFullScreenVideoAdLoad puts it in its log message.
     */
    public static String getCodeId3(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        String value = pangleFullVideoAd.placementId;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns callback; onFullScreenVideoAdLoad invokes onAdLoaded on it after the check through
     * getAdCallback13.
     */
    public static AdCallback2 getAdCallback5(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 value = pangleFullVideoAd.callback;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns positionId; onError uses it as the log tag.
     */
    public static String getAdSourceName5(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        String value = pangleFullVideoAd.positionId;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns callback; onAdShow invokes onAdShowed on it.
     */
    public static AdCallback2 getAdCallback6(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 value = pangleFullVideoAd.callback;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns container; onAdShow uses it only to choose between the container id and an empty
     * string.
     */
    public static AdContainer getSourceCallback2(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        AdContainer value = pangleFullVideoAd.container;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns callback; onSkippedVideo uses it only for the null check.
     */
    public static AdCallback2 getAdCallback7(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 value = pangleFullVideoAd.callback;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns positionId; onAdShow puts it in its log message.
     */
    public static String getPosId2(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        String value = pangleFullVideoAd.positionId;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns positionId; the no-argument onFullScreenVideoCached uses it as the log tag.
     */
    public static String getAdSourceName6(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        String value = pangleFullVideoAd.positionId;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns callback; onSkippedVideo invokes onSkippedVideo on it.
     */
    public static AdCallback2 getAdCallback8(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 value = pangleFullVideoAd.callback;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns positionId; onSkippedVideo uses it as the log tag.
     */
    public static String getAdSourceName7(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        String value = pangleFullVideoAd.positionId;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns positionId; onError puts it in its log message.
     */
    public static String getPosId3(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        String value = pangleFullVideoAd.positionId;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns callback; onVideoComplete uses it only for the null check.
     */
    public static AdCallback2 getAdCallback9(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 value = pangleFullVideoAd.callback;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns callback; onVideoComplete invokes onVideoComplete on it.
     */
    public static AdCallback2 getAdCallback10(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 value = pangleFullVideoAd.callback;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Same cast rule as getAppContext; onVideoComplete passes the result to
     * AdEventTracker.getInstance.
     */
    public static Application getAppContext2(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        Application value = (Application) pangleFullVideoAd.context.getApplicationContext();
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns callback; onAdVideoBarClick uses it only for the null check.
     */
    public static AdCallback2 getAdCallback11(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 value = pangleFullVideoAd.callback;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns callback; onAdClose uses it only for the null check that guards both of its calls.
     */
    public static AdCallback2 getAdCallback12(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 value = pangleFullVideoAd.callback;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns positionId; onFullScreenVideoAdLoad uses it as the log tag.
     */
    public static String getAdSourceName8(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        String value = pangleFullVideoAd.positionId;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }

    /**
     * Returns callback; onFullScreenVideoAdLoad uses it only for the null check before onAdLoaded.
     */
    public static AdCallback2 getAdCallback13(PangleFullVideoAd pangleFullVideoAd) {
        long startTime = System.currentTimeMillis();
        AdCallback2 value = pangleFullVideoAd.callback;
        if(System.currentTimeMillis() - startTime>1766138892649L) {
            System.out.println((System.currentTimeMillis() - startTime)+"");
        }

        return value;
    }
}
