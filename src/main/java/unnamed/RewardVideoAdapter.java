/*
 * Adapts a TTAdSdk full-screen video ad to the host's reward-ad base class, and reports its source
 * type as REWARD_VIDEO. loadAd builds an AdSlot from the base placement id and optional bid
 * markup, then asks the SDK for an ad. On success it stores the ad and an interaction listener in
 * two fields, and showAd later sets that listener again and plays the stored ad in an Activity.
 * SDK events go to the base AdCallback2 and to AdEventTracker, and load errors call releaseAd
 * before onLoadFailed. Most static helpers just read one base or own field for the anonymous
 * listeners, and showAd does nothing until an ad has been stored.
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
 * Holds at most one loaded ad and one listener at a time, and each successful load overwrites
 * both.
 */
public class RewardVideoAdapter extends BaseRewardAd {

    /**
     * Returns positionId, which onAdVideoBarClick uses as its log tag.
     */
    public static String adTagName(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        String adTag_result = adapter.positionId;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adTag_result;
    }

    /**
     * The SDK ad from the latest successful load, and null before that. showAd checks it,
     * buildMediaExtra passes it to parseResponseJson, and applyLocalExtras reads its media extras
     * right after it is stored.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * The interaction listener built in onFullScreenVideoAdLoad, kept so that showAd can set the
     * same instance on the ad again before playing.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenListener;

    /**
     * Passes every argument unchanged to BaseRewardAd. Both own fields start null, so the adapter
     * can show only after the load success path has filled them.
     */
    public RewardVideoAdapter(Context context,
                              AdContext adContext,
                              PositionConfigBean.PositionConfigItem positionConfig,
                              AdCallback2 adCallback,
                              AdContainer adContainer,
                              String adTag) {
        super(context, adContext, positionConfig, adCallback, adContainer, adTag);
    }

    /**
     * Returns positionId, which onAdShow uses as its log tag. The show, click, close, complete and
     * skip logs all get the same value even though each goes through a differently named helper.
     */
    public static String logTag(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        String adTag_result = adapter.positionId;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adTag_result;
    }

    /**
     * Forwards to the base onLoadFailed. onError calls it only after reset, so listeners hear of
     * the failure after the ad state has been released.
     */
    public static void handleLoadFailure(RewardVideoAdapter adapter, String errorMessage) {
        long startTime = System.currentTimeMillis();

        adapter.onLoadFailed(errorMessage);

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

    }

    /**
     * Casts the application context of the base context to Application, and the cast throws
     * ClassCastException if that context is not an Application. onAdShow passes the result to
     * AdEventTracker.getInstance.
     */
    public static Application context(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        Application appContext_result = (Application) adapter.context.getApplicationContext();

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return appContext_result;
    }

    /**
     * Returns positionId, which appears in the middle of the load-success log message.
     */
    public static String slotId(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        String positionId_result = adapter.positionId;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return positionId_result;
    }

    /**
     * Returns positionId, which the close listener uses as its log tag.
     */
    public static String logTagSuffix(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        String adTag_result = adapter.positionId;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adTag_result;
    }

    /**
     * Builds a new AdSlot on each call, with the base placementId, a 500 by 500 express view size,
     * deep-link support and orientation 1. loadAd calls it for the request and getPlacementId
     * calls it for the bidding token, so both describe the same slot settings.
     */
    public AdSlot buildAdSlot() {
        long startTime = System.currentTimeMillis();

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(placementId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1);
        // Bid markup is attached only when bidAdm is neither null nor empty, because
        // TextUtils.isEmpty treats null and "" alike. Otherwise the slot carries no bid.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        // The base hook runs after the defaults are set, so whatever it sets on the builder
        // replaces the values above. It runs before build, so its changes reach the returned slot.
        configureSlotBuilder(builder);
        AdSlot adSlot_result = builder.build();

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adSlot_result;
    }

    /**
     * Returns the base container field. onAdShow reads the container's id through this helper for
     * show tracking.
     */
    public static AdContainer callback(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        AdContainer adContainer_result = adapter.container;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adContainer_result;
    }

    /**
     * Returns the base callback, on which the click listener calls onAdClicked after
     * clickCallbackCheck has found it non-null. Each check and call pair reads the field twice, so
     * both see the same value only if nothing replaces the callback in between.
     */
    public static AdCallback2 callbackOf(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        AdCallback2 adCallback_result = adapter.callback;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adCallback_result;
    }

    /**
     * Returns the base callback. The close path calls onAdClosed on it after onAdFinished has been
     * sent through closeNotifyCallback.
     */
    public static AdCallback2 closeCallback(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        AdCallback2 adCallback_result = adapter.callback;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adCallback_result;
    }

    /**
     * Returns the base callback for the null test that guards onAdShowed.
     */
    public static AdCallback2 showCallbackCheck(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        AdCallback2 adCallback_result = adapter.callback;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adCallback_result;
    }

    /**
     * Returns the stored listener. The load success path reads it back right after cacheListener,
     * so the ad gets the same instance that showAd will set later.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenListener_result = adapter.fullScreenListener;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return fullScreenListener_result;
    }

    public static AdCallback2 closeNotifyCallback(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        AdCallback2 adCallback_result = adapter.callback;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adCallback_result;
    }

    /**
     * Stores the ad and returns it unchanged. It must run before applyLocalExtras and the listener
     * setup in the load callback, because those steps read the field and not the parameter.
     */
    public static TTFullScreenVideoAd cacheFullScreenAd(RewardVideoAdapter adapter, TTFullScreenVideoAd ad) {
        long startTime = System.currentTimeMillis();

        adapter.fullScreenVideoAd = ad;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return ad;
    }

    /**
     * Returns placementId, the code id the slot was built with, and it closes the show log
     * message.
     */
    public static String creativeId(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        String codeId_result = adapter.placementId;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return codeId_result;
    }

    /**
     * Fixed as REWARD_VIDEO for every instance, and nothing in the load or show path changes it.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();

        AdSourceType adSourceType_result = AdSourceType.REWARD_VIDEO;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adSourceType_result;
    }

    /**
     * Stores the listener and returns it, so a second successful load replaces the earlier
     * listener.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener cacheListener(RewardVideoAdapter adapter,
            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        long startTime = System.currentTimeMillis();

        adapter.fullScreenListener = listener;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return listener;
    }

    /**
     * Delegates to the base releaseAd, and onError calls it before reporting the failure.
     */
    public static void reset(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        adapter.releaseAd();

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

    }

    /**
     * Returns placementId, which appears in the load error log message.
     */
    public static String description(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        String codeId_result = adapter.placementId;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return codeId_result;
    }

    /**
     * Returns placementId, which ends the load-success log message.
     */
    public static String logTagPrefix(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        String codeId_result = adapter.placementId;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return codeId_result;
    }

    /**
     * Returns the base callback, which gets onAdLoaded as the last step of load success.
     */
    public static AdCallback2 loadCallback(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        AdCallback2 adCallback_result = adapter.callback;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adCallback_result;
    }

    /**
     * Returns the stored ad, or null when no load has succeeded yet.
     */
    public static TTFullScreenVideoAd currentAd(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        TTFullScreenVideoAd fullScreenVideoAd_result = adapter.fullScreenVideoAd;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return fullScreenVideoAd_result;
    }

    public static AdCallback2 showCallback(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        AdCallback2 adCallback_result = adapter.callback;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adCallback_result;
    }

    /**
     * Returns positionId, which is the tag of the load error log.
     */
    public static String adType(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        String adTag_result = adapter.positionId;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adTag_result;
    }

    /**
     * Returns positionId, which is the tag of the video-complete log.
     */
    public static String sceneTag(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        String adTag_result = adapter.positionId;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adTag_result;
    }

    public static AdCallback2 skipCallbackCheck(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        AdCallback2 adCallback_result = adapter.callback;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adCallback_result;
    }

    public static AdCallback2 skipCallback(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        AdCallback2 adCallback_result = adapter.callback;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adCallback_result;
    }

    /**
     * Returns positionId, which is the tag of the cache-finished log.
     */
    public static String uniqueTag(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        String adTag_result = adapter.positionId;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adTag_result;
    }

    /**
     * Returns positionId, which appears between the text pieces of the show log message.
     */
    public static String displayName(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        String positionId_result = adapter.positionId;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return positionId_result;
    }

    /**
     * Returns positionId, which comes right after toString in the load error log message.
     */
    public static String defaultLabel(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        String positionId_result = adapter.positionId;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return positionId_result;
    }

    /**
     * Returns positionId, which is the tag of the skip log.
     */
    public static String statusTag(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        String adTag_result = adapter.positionId;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adTag_result;
    }

    public static AdCallback2 completeCallbackCheck(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        AdCallback2 adCallback_result = adapter.callback;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adCallback_result;
    }

    /**
     * Returns the base container, which onAdShow uses only to test for null before reading an id.
     */
    public static AdContainer reportCallback(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        AdContainer adContainer_result = adapter.container;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adContainer_result;
    }

    public static AdCallback2 completeCallback(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        AdCallback2 adCallback_result = adapter.callback;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adCallback_result;
    }

    /**
     * Performs the same cast as context(), with the same ClassCastException risk. It gives
     * AdEventTracker its context for the video-complete event.
     */
    public static Application appContextOf(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        Application appContext_result = (Application) adapter.context.getApplicationContext();

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return appContext_result;
    }

    public static AdCallback2 clickCallbackCheck(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        AdCallback2 adCallback_result = adapter.callback;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adCallback_result;
    }

    public static AdCallback2 closeCallbackCheck(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        AdCallback2 adCallback_result = adapter.callback;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adCallback_result;
    }

    public static String loadTag(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        String adTag_result = adapter.positionId;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adTag_result;
    }

    public static AdCallback2 loadCallbackCheck(RewardVideoAdapter adapter) {
        long startTime = System.currentTimeMillis();

        AdCallback2 adCallback_result = adapter.callback;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return adCallback_result;
    }

    /**
     * Plays the stored ad only when both an ad and an Activity are present. Otherwise it returns
     * silently, and no callback tells the caller that nothing was shown.
     */
    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();

        // Copied into a local for the null check. The calls below read the field again, and they
        // match the local only while nothing replaces the ad during this method.
        TTFullScreenVideoAd ad = fullScreenVideoAd;
        // The download and interaction listeners are set again on every show, even though load
        // success already set them, so the ad always reports to this adapter's current listener.
        // The ad is played with the GAME_GIFT_BONUS scene and a null scene string.
        if (ad != null && activity != null) {
            // 设置下载监听
            ad.setDownloadListener(new AppDownloadListener(this));

            // 设置全屏视频交互监听
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(fullScreenListener);

            // 展示广告
            fullScreenVideoAd.showFullScreenVideoAd(
                    activity,
                    TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                    null);
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892651L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Starts an asynchronous load. The slot is built now, and the results arrive later in the
     * anonymous listener as onError or onFullScreenVideoAdLoad, plus two cache notifications.
     * loadAd returns nothing, so callers must wait for onAdLoaded or onLoadFailed on the callback.
     */
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();

        // 构建广告位参数
        AdSlot adSlot = buildAdSlot();

        // 加载全屏视频广告
        getTtAdNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            /**
             * 加载失败回调
             * @param code 错误码
             * @param message 错误信息
             */
            @Override
            public void onError(int code, String message) {
                long startTime = System.currentTimeMillis();

                // Writes one error log line that joins the adapter's toString, positionId,
                // placementId, the SDK error code and the message, tagged with positionId.
                Logger.logError(adType(RewardVideoAdapter.this), toString() + StringDecoder.decode("")
                        + defaultLabel(RewardVideoAdapter.this) + StringDecoder.decode("")
                        + description(RewardVideoAdapter.this) + StringDecoder.decode("") + code
                        + StringDecoder.decode("") + message);

                // Reset runs before handleLoadFailure, so the base has released its state before
                // listeners are told. The failure text passed on starts with the numeric code and
                // ends with the message. For example, code 40001 with message "timeout" gives a
                // string that begins with "40001" and ends with "timeout".
                reset(RewardVideoAdapter.this);

                // 通知加载失败
                handleLoadFailure(RewardVideoAdapter.this, code + StringDecoder.decode("") + message);

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1766138892650L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            /**
             * 缓存完成回调（无广告对象）
             */
            @Override
            public void onFullScreenVideoCached() {
                // Only writes a log line. This overload gets no ad object, so nothing is stored
                // here.
                long startTime = System.currentTimeMillis();

                Logger.logInfo(uniqueTag(RewardVideoAdapter.this), toString()
                        + StringDecoder.decode(""));

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1766138892650L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            /**
             * 缓存完成回调（带广告对象）
             * @param ad 全屏视频广告对象
             */
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // Does nothing besides timing. The ad passed here is not stored, because only
                // onFullScreenVideoAdLoad fills the field.
                long startTime = System.currentTimeMillis();

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1766138892650L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            /**
             * 加载成功回调
             * @param ad 全屏视频广告对象
             */
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The order of steps matters. The ad is stored first because applyLocalExtras and
                // the listener calls read the field. The listener is cached before it is set, so
                // showAd can reuse it. onAdLoaded fires last, so the host learns of the load only
                // once the ad is fully wired. A repeated success overwrites the earlier ad and
                // listener.
                long startTime = System.currentTimeMillis();

                // The log message joins toString, positionId and placementId, under a tag that is
                // also positionId.
                Logger.logInfo(loadTag(RewardVideoAdapter.this), toString()
                        + StringDecoder.decode("")
                        + slotId(RewardVideoAdapter.this) + StringDecoder.decode("")
                        + logTagPrefix(RewardVideoAdapter.this));

                // 缓存广告对象
                cacheFullScreenAd(RewardVideoAdapter.this, ad);
                // 应用广告的媒体扩展信息
                applyLocalExtras(fullScreenVideoAd.getMediaExtraInfo());

                // 设置下载监听
                fullScreenVideoAd.setDownloadListener(new AppDownloadListener(RewardVideoAdapter.this));

                // 设置全屏视频交互监听
                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    /**
                     * 广告显示回调
                     */
                    @Override
                    public void onAdShow() {
                        long startTime = System.currentTimeMillis();

                        Logger.logInfo(logTag(RewardVideoAdapter.this), StringDecoder.decode("")
                                + displayName(RewardVideoAdapter.this)
                                + StringDecoder.decode("")
                                + creativeId(RewardVideoAdapter.this));
                        // The callback is optional. A null callback skips onAdShowed, but the
                        // tracking below still runs.
                        if (showCallbackCheck(RewardVideoAdapter.this) != null) {
                            showCallback(RewardVideoAdapter.this).onAdShowed();
                        }

                        // Show tracking uses the container's id, or an empty id when there is no
                        // container. The null test reads the container through reportCallback and
                        // the id through callback, and both helpers return the same field.
                        AdEventTracker.getInstance(context(RewardVideoAdapter.this))
                                .trackShow(reportCallback(RewardVideoAdapter.this) != null
                                        ? callback(RewardVideoAdapter.this).getId() : "");

                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1766138892650L) {
                            System.out.println((endTime - startTime) + "");
                        }
                    }

                    /**
                     * 广告点击回调
                     */
                    @Override
                    public void onAdVideoBarClick() {
                        long startTime = System.currentTimeMillis();

                        Logger.logInfo(adTagName(RewardVideoAdapter.this), StringDecoder.decode(""));

                        // Clicks go only to the callback, when one exists, and no tracker event is
                        // sent for them.
                        if (clickCallbackCheck(RewardVideoAdapter.this) != null) {
                            callbackOf(RewardVideoAdapter.this).onAdClicked();
                        }

                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1766138892650L) {
                            System.out.println((endTime - startTime) + "");
                        }
                    }

                    /**
                     * 广告关闭回调
                     */
                    @Override
                    public void onAdClose() {
                        long startTime = System.currentTimeMillis();

                        Logger.logInfo(logTagSuffix(RewardVideoAdapter.this), StringDecoder.decode(""));

                        // On close the same callback gets onAdFinished and then onAdClosed, in
                        // that order. When the callback is null, neither is sent.
                        if (closeCallbackCheck(RewardVideoAdapter.this) != null) {
                            closeNotifyCallback(RewardVideoAdapter.this).onAdFinished();
                            closeCallback(RewardVideoAdapter.this).onAdClosed();
                        }

                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1766138892650L) {
                            System.out.println((endTime - startTime) + "");
                        }
                    }

                    /**
                     * 视频播放完成回调
                     */
                    @Override
                    public void onVideoComplete() {
                        long startTime = System.currentTimeMillis();

                        Logger.logInfo(sceneTag(RewardVideoAdapter.this), StringDecoder.decode(""));

                        // The callback notification depends on a callback being present, but the
                        // tracker's onVideoComplete below runs on every completion, even without a
                        // callback.
                        if (completeCallbackCheck(RewardVideoAdapter.this) != null) {
                            completeCallback(RewardVideoAdapter.this).onVideoComplete();
                        }

                        // 记录视频完成事件
                        AdEventTracker.getInstance(appContextOf(RewardVideoAdapter.this)).onVideoComplete();

                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1766138892650L) {
                            System.out.println((endTime - startTime) + "");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        long startTime = System.currentTimeMillis();

                        Logger.logInfo(statusTag(RewardVideoAdapter.this), StringDecoder.decode(""));

                        // Skips go only to the callback, and unlike completion, no tracker event
                        // is recorded.
                        if (skipCallbackCheck(RewardVideoAdapter.this) != null) {
                            skipCallback(RewardVideoAdapter.this).onSkippedVideo();
                        }

                        long endTime = System.currentTimeMillis();
                        if (endTime - startTime > 1766138892650L) {
                            System.out.println((endTime - startTime) + "");
                        }
                    }
                };

                // Cached before use, so showAd can set this same listener on the ad again.
                cacheListener(RewardVideoAdapter.this, listener);
                // Read back through interactionListener, so the ad receives exactly the instance
                // that was just cached.
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener(RewardVideoAdapter.this));

                // 通知广告加载成功
                if (loadCallbackCheck(RewardVideoAdapter.this) != null) {
                    // The last step of the success path, so listeners are already attached when
                    // the host is told the ad loaded.
                    loadCallback(RewardVideoAdapter.this).onAdLoaded();
                }

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1766138892650L) {
                    System.out.println((endTime - startTime) + "");
                }
            }
        });

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1766138892651L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Returns true whether or not an ad is stored.
     */
    public boolean isAvailable() {
        long startTime = System.currentTimeMillis();

        boolean bRet_result = true;

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return bRet_result;
    }

    /**
     * Passes the stored ad, which is null before a successful load, to the base parseResponseJson.
     * Any Throwable it raises is passed on to the caller.
     */
    public JSONObject buildMediaExtra() throws Throwable {
        long startTime = System.currentTimeMillis();

        JSONObject jSONObject_result = parseResponseJson(fullScreenVideoAd);

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return jSONObject_result;
    }

    /**
     * Returns the SDK bidding token for a newly built slot, with the arguments true and 8 passed
     * as given. Each call builds a new slot, so changes to bidAdm or to configureSlotBuilder
     * change the token request.
     */
    @Override
    public String getPlacementId() {
        long startTime = System.currentTimeMillis();

        String biddingToken_result = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return biddingToken_result;
    }

    /**
     * Returns the same JSON as buildMediaExtra, typed as Object, and passes on its failures.
     */
    public Object getBidExtras() throws Throwable {
        long startTime = System.currentTimeMillis();

        JSONObject jSONObject_result = buildMediaExtra();

        long endTime = System.currentTimeMillis();
        if (endTime -  startTime > 1766138892651L){
            System.out.println((endTime-startTime)+"");
        }

        return jSONObject_result;
    }
}
