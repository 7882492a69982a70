/*
 * Adapts a full-screen video ad from the TTAdSdk library to the base reward-ad flow. loadAd
 * requests the ad with the slot from buildAdSlot. On success it stores the ad and an interaction
 * listener that forwards show, click, close, completion and skip events to the callback and the
 * AdEventTracker singleton. showAd only plays that stored ad, so it must come after a successful
 * load. For bidding, getPlacementId returns a bidding token for the same slot and buildBidJson
 * parses the loaded ad, while static accessors let the anonymous listeners reach inherited fields.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * 穿山甲全屏视频广告适配器
 *
 * 通过穿山甲 SDK 实现全屏视频广告的广告适配器，支持竞价广告。
 */
@Deprecated
public class FullScreenVideoAdapter extends BaseRewardAd {
    /**
     * Ad delivered by the last successful load; it stays null until then, and showAd does nothing
     * while it is null.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Listener built together with fullScreenAd on load; showAd attaches it again before each
     * show.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdapter(Context ctx, AdContext ctr, PositionConfigBean.PositionConfigItem cfg, AdCallback2 listener, AdContainer view, String alt) {
        super(ctx, ctr, cfg, listener, view, alt);
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    public String getPlacementId() {
        // Returns a bidding token rather than a placement id, requested for the same slot that
        // loadAd uses.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }

    public Object getBiddingResult() throws Throwable {
        return buildBidJson();
    }

    public JSONObject buildBidJson() throws Throwable {
        // Parses whatever fullScreenAd holds, which is null until onFullScreenVideoAdLoad has run.
        return parseResponseJson(fullScreenAd);
    }

    @Override
    public void showAd(Activity act) {
        // Skips silently when no ad has loaded or no activity is given; the listener is set again
        // so events reach the callback at show time.
        if (fullScreenAd != null && act != null) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.showFullScreenVideoAd(act);
        }
    }

    @Override
    public void loadAd() {
        // Results arrive asynchronously in the listener below, and fullScreenAd is set only in
        // onFullScreenVideoAdLoad.
        getTtAdNative().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd full) {
            }

            @Override
            public void onFullScreenVideoCached() {
                Logger.logInfo(getSlotRef(FullScreenVideoAdapter.this), toString() + StringDecoder.decode(""));
            }

            @Override
            public void onError(int code, String message) {
                Logger.logError(querySlotId(FullScreenVideoAdapter.this), toString() + StringDecoder.decode("") + getAdCodeAlt(FullScreenVideoAdapter.this) + StringDecoder.decode("") + readTagName(FullScreenVideoAdapter.this) + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // cancel() runs before the failure is reported, and the reported message joins the
                // SDK error code and message.
                invokeSuperShow(FullScreenVideoAdapter.this);
                notifyLoadFailed(FullScreenVideoAdapter.this, code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd full) {
                Logger.logInfo(getSlotValue(FullScreenVideoAdapter.this), toString() + StringDecoder.decode("") + getAdCode(FullScreenVideoAdapter.this) + StringDecoder.decode("") + fetchTagName(FullScreenVideoAdapter.this));
                // The ad is stored first because every later step here and showAd work through
                // this field.
                fullScreenAd = full;
                // The ad's media extra info is passed on to applyLocalExtras.
                applyLocalExtras(fullScreenAd.getMediaExtraInfo());
                fullScreenAd.setDownloadListener(new AppDownloadListener(FullScreenVideoAdapter.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Logger.logInfo(readSlotId(FullScreenVideoAdapter.this), StringDecoder.decode("") + getAdCodeRef(FullScreenVideoAdapter.this) + StringDecoder.decode("") + getTagName(FullScreenVideoAdapter.this));
                        // Each callback event is guarded because callback may be null; the tracker
                        // calls are not guarded.
                        if (findAdConfig(FullScreenVideoAdapter.this) != null) {
                            getAdConfigCopy(FullScreenVideoAdapter.this).onAdShowed();
                        }
                        // trackShow gets the container id, or an empty id when no container is
                        // set.
                        AdEventTracker.getInstance(getApplication(FullScreenVideoAdapter.this)).trackShow(getCallbackRef(FullScreenVideoAdapter.this) != null ? getEventCallback(FullScreenVideoAdapter.this).getId() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.logInfo(getSlotId(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                        if (getConfigCopy(FullScreenVideoAdapter.this) != null) {
                            getAdConfig(FullScreenVideoAdapter.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        Logger.logInfo(fetchSlotId(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                        if (getConfigValue(FullScreenVideoAdapter.this) != null) {
                            // onAdFinished is reported before onAdClosed.
                            loadAdConfig(FullScreenVideoAdapter.this).onAdFinished();
                            readAdConfig(FullScreenVideoAdapter.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.logInfo(lookupSlotId(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                        if (getConfigRef(FullScreenVideoAdapter.this) != null) {
                            getConfigView(FullScreenVideoAdapter.this).onVideoComplete();
                        }
                        // Completion is tracked even when callback is null.
                        AdEventTracker.getInstance(getAppContext(FullScreenVideoAdapter.this)).onVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        Logger.logInfo(getSlotAlt(FullScreenVideoAdapter.this), StringDecoder.decode(""));
                        if (getAdConfigHolder(FullScreenVideoAdapter.this) != null) {
                            getConfigHolder(FullScreenVideoAdapter.this).onSkippedVideo();
                        }
                    }
                };
                fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
                // onAdLoaded is reported only after the interaction listener is attached, so a
                // show right after this notice still delivers events.
                if (getConfigItem(FullScreenVideoAdapter.this) != null) {
                    getAdConfigRef(FullScreenVideoAdapter.this).onAdLoaded();
                }
            }
        });
    }

    /**
     * Static accessors let the anonymous listeners reach inherited fields; these two cast the
     * application context to Application.
     */
    public static Application getApplication(FullScreenVideoAdapter fVA) {
        return (Application) fVA.context.getApplicationContext();
    }

    public static Application getAppContext(FullScreenVideoAdapter fVA) {
        return (Application) fVA.context.getApplicationContext();
    }

    /**
     * Each of these aliases returns positionId, which the listener callbacks use as the log tag.
     */
    public static String getSlotId(FullScreenVideoAdapter fVA) {
        return fVA.positionId;
    }

    public static String getSlotRef(FullScreenVideoAdapter fVA) {
        return fVA.positionId;
    }

    public static String getSlotAlt(FullScreenVideoAdapter fVA) {
        return fVA.positionId;
    }

    public static String getSlotValue(FullScreenVideoAdapter fVA) {
        return fVA.positionId;
    }

    public static String querySlotId(FullScreenVideoAdapter fVA) {
        return fVA.positionId;
    }

    public static String lookupSlotId(FullScreenVideoAdapter fVA) {
        return fVA.positionId;
    }

    public static String fetchSlotId(FullScreenVideoAdapter fVA) {
        return fVA.positionId;
    }

    public static String readSlotId(FullScreenVideoAdapter fVA) {
        return fVA.positionId;
    }

    /**
     * Each of these aliases, and getConfigView below, returns callback; it may be null, so every
     * caller checks it before use.
     */
    public static AdCallback2 getAdConfig(FullScreenVideoAdapter fVA) {
        return fVA.callback;
    }

    public static AdCallback2 getConfigHolder(FullScreenVideoAdapter fVA) {
        return fVA.callback;
    }

    public static AdCallback2 getAdConfigHolder(FullScreenVideoAdapter fVA) {
        return fVA.callback;
    }

    public static AdCallback2 getConfigRef(FullScreenVideoAdapter fVA) {
        return fVA.callback;
    }

    public static AdCallback2 getConfigValue(FullScreenVideoAdapter fVA) {
        return fVA.callback;
    }

    public static AdCallback2 loadAdConfig(FullScreenVideoAdapter fVA) {
        return fVA.callback;
    }

    public static AdCallback2 readAdConfig(FullScreenVideoAdapter fVA) {
        return fVA.callback;
    }

    public static AdCallback2 findAdConfig(FullScreenVideoAdapter fVA) {
        return fVA.callback;
    }

    public static AdCallback2 getConfigItem(FullScreenVideoAdapter fVA) {
        return fVA.callback;
    }

    public static AdCallback2 getAdConfigRef(FullScreenVideoAdapter fVA) {
        return fVA.callback;
    }

    public static AdCallback2 getConfigCopy(FullScreenVideoAdapter fVA) {
        return fVA.callback;
    }

    public static AdCallback2 getAdConfigCopy(FullScreenVideoAdapter fVA) {
        return fVA.callback;
    }

    /**
     * Both return container; onAdShow checks it for null before reading its id.
     */
    public static AdContainer getEventCallback(FullScreenVideoAdapter fVA) {
        return fVA.container;
    }

    public static AdContainer getCallbackRef(FullScreenVideoAdapter fVA) {
        return fVA.container;
    }

    public static AdCallback2 getConfigView(FullScreenVideoAdapter fVA) {
        return fVA.callback;
    }

    /**
     * placementId and configKey are read only for the log messages in the load callbacks.
     */
    public static java.lang.String getAdCode(FullScreenVideoAdapter fVA) {
        return fVA.placementId;
    }

    public static java.lang.String fetchTagName(FullScreenVideoAdapter fVA) {
        return fVA.configKey;
    }

    public static void invokeSuperShow(FullScreenVideoAdapter fVA) {
        // Calls the inherited cancel(); the load error path uses it before reporting the failure.
        fVA.cancel();
    }

    public static void notifyLoadFailed(FullScreenVideoAdapter fVA, java.lang.String message) {
        // Forwards the joined error text to the inherited onLoadFailed.
        fVA.onLoadFailed(message);
    }

    public static java.lang.String getAdCodeAlt(FullScreenVideoAdapter fVA) {
        return fVA.placementId;
    }

    public static java.lang.String readTagName(FullScreenVideoAdapter fVA) {
        return fVA.configKey;
    }

    public static java.lang.String getAdCodeRef(FullScreenVideoAdapter fVA) {
        return fVA.placementId;
    }

    public static java.lang.String getTagName(FullScreenVideoAdapter fVA) {
        return fVA.configKey;
    }

    /**
     * Each setter returns the value it stores, so a caller can assign and use it in one
     * expression.
     */
    public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAdapter fVA, TTFullScreenVideoAd ad) {
        fVA.fullScreenAd = ad;
        return ad;
    }

    public static TTFullScreenVideoAd getFullScreenAd(FullScreenVideoAdapter fVA) {
        return fVA.fullScreenAd;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdapter fVA) {
        return fVA.interactionListener;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdapter fVA, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        fVA.interactionListener = listener;
        return listener;
    }
}
