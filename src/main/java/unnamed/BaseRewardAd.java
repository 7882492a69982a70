/*
 * Runs a server-side bidding round for one reward-style ad unit and then loads the ad through the
 * ad SDK. startBidding either loads directly or asks BiddingManager for a bid; a winning response
 * goes through handleBidResult, which stores the bid markup, the price and the notice URL lists
 * and then calls loadAd, while every failure ends in doRequestBidding. buildAdSlot builds and
 * caches the slot, adding the bid markup once one is held. The stored URL lists are later sent by
 * reportBidSuccess, reportBidFail and fireImpressionUrls, and saveBiddingInfo fills adInfo from
 * the scene parameters.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ReflectUtils;
import com.android.volley.VolleyError;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRewardAd extends AdLoader {

    /**
     * Created on the first buildAdSlot call and reused after that, so settings made at creation
     * (sizes, renderControl, prime rit) are fixed from then on.
     */
    private AdSlot.Builder adSlotBuilder;
    /**
     * Read only while the cached builder is first created, so it must be set before the first
     * buildAdSlot call to have any effect.
     */
    public boolean renderControl;
    /**
     * Bid markup from the server response; when non-empty, buildAdSlot attaches it to the slot
     * with withBid.
     */
    public String bidAdm;

    public BaseRewardAd(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem adConfigItem, AdCallback2 callback,
                    AdContainer adContainer, String requestId) {
        super(context, adContext, adConfigItem, callback, adContainer, requestId);
    }

    public abstract String getPlacementId();

    @Override
    public boolean supportsBidding() {
        return true;
    }

    /**
     * Without bidding mode the ad loads at once. Otherwise an empty placement ID fails the load
     * with code 504 before any request is sent.
     */
    public void startBidding() {
        if (!isBidding()) {
            loadAd();
        } else {
            String adId = getPlacementId();
            if (TextUtils.isEmpty(adId)) {
                scheduleBidding(String.valueOf(504), StringDecoder.decode(""));
            } else {
                // The floor price is passed in cents: an ecpm limit of 1.5 gives 150, and 1.234
                // gives 123 because intValue drops the fraction. A null or non-positive limit
                // leaves the floor at 0.
                long lowestPrice = 0;

                if (getItem() != null) {
                    Double price = getItem().getEcpmLimit();
                    if (price != null && price > 0) {
                        BigDecimal result = (BigDecimal.valueOf(price)).multiply(BigDecimal.valueOf(100));
                        lowestPrice = result.intValue();
                    }
                }
                BiddingManager.getInstance()
                        .requestBidding(adId, AppSdk.getConfig().getExtraValueText(), placementId, getTimeout(), buildExtraInfo(true), lowestPrice, new ConfigCallback() {
                            // Handled on a TaskExecutor task. A bid is accepted only when the
                            // status code equals the expected success code and the markup is
                            // non-empty; any other response is reported through requestBiddingOn
                            // with its code and description.
                            public void onBidResponse(CSJS2SBiddingBean.Resp response) {
                                TaskExecutor.execute(() -> {
                                    String statusCode = String.valueOf(response.getStatusCode());
                                    if (TextUtils.isEmpty(statusCode)) {
                                        statusCode = String.valueOf(512);
                                    }

                                    bidAdm = response.getAdm();

                                    if (StringDecoder.decode("").equals(statusCode) && !TextUtils.isEmpty(bidAdm)) {   // 请求成功
                                        try {
                                            // A price that cannot be parsed is turned into status
                                            // 512 and falls through to the failure report below,
                                            // so the load fails and no bid is accepted.
                                            Double price = Double.parseDouble(String.valueOf(response.getPrice()));
                                            String wurlStr = JSON.toJSONString(response.getWinNoticeUrlList());
                                            String lurlStr = JSON.toJSONString(response.getLossNoticeUrlList());
                                            TaskExecutor.execute(() -> {
                                                bidAdm = response.getAdm();
                                                notifyBidResult(BaseRewardAd.this, bidAdm, price, wurlStr, lurlStr);
                                            });
                                            return;
                                        } catch (Exception e) {
                                            statusCode = String.valueOf(512);
                                        }
                                    }
                                    String desc = TextUtils.isEmpty(response.getDesc()) ? StringDecoder.decode("") : response.getDesc();
                                    String finalStatusCode = statusCode;
                                    TaskExecutor.execute(() -> requestBiddingOn(BaseRewardAd.this, finalStatusCode, desc));

                                });
                            }

                            @Override
                            public void onFail(String error) {
                                String msg = TextUtils.isEmpty(error) ? StringDecoder.decode("") : error;
                                requestBiddingOn(BaseRewardAd.this, String.valueOf(510), msg);
                            }

                            @Override
                            public void onSuccess(Object object) {
                                // The result is cast straight to the bid response type, so any
                                // other object type throws a ClassCastException here.
                                onBidResponse((CSJS2SBiddingBean.Resp) object);
                            }
                        });
            }

        }
    }

    /**
     * Static bridge that lets the anonymous callback reach the instance method handleBidResult.
     */
    public static void notifyBidResult(BaseRewardAd ad, String bidResult, Double bidPrice, String str1, String str2) {
        ad.handleBidResult(bidResult, bidPrice, str1, str2);
    }

    /**
     * The failure is posted to TaskExecutor with false as the second argument instead of running
     * on the caller's thread.
     */
    private void scheduleBidding(String status, String message) {
        TaskExecutor.execute(() -> doRequestBidding(status, message), false);
    }

    /**
     * Does nothing once the loader is finished, so repeated failures report only once. Otherwise
     * it cancels, reports the load failure as the status joined to the message, and sends loss
     * notices with no winning loader.
     */
    private void doRequestBidding(String status, String message) {
        if (isFinished()) {
            return;
        }
        cancel();
        onLoadFailed(status + StringDecoder.decode("") + message);
        reportBidFail(null);
    }

    public static void requestBiddingOn(BaseRewardAd ad, String status, String message) {
        ad.scheduleBidding(status, message);
    }

    // Tries three places in the response JSON, in order, for the owner value
    private void applyOwnerFromJson(JSONObject json) {
        if (json.has(StringDecoder.decode(""))) {
            try {
                String raw = json.optString(StringDecoder.decode(""));
                String owner = new JSONObject(raw).optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(owner)) {
                    adInfo.setCorporation(owner);
                    return;
                }
            } catch (JSONException e) {
                // fall through to the next source
            }
        }
        if (json.has(StringDecoder.decode(""))) {
            try {
                JSONObject outer = json.optJSONObject(StringDecoder.decode(""));
                if (outer != null) {
                    String raw = outer.optString(StringDecoder.decode(""));
                    JSONObject inner = new JSONObject(raw).optJSONObject(StringDecoder.decode(""));
                    if (inner != null) {
                        String owner = inner.optString(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(owner)) {
                            adInfo.setCorporation(owner);
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                // fall through to the next source
            }
        }
        try {
            String owner = json.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(owner)) {
                adInfo.setCorporation(owner);
            }
        } catch (Exception e) {
        }
    }

    private void reportStringFailure(JSONObject response) {
        Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportRequestFailure(VolleyError error) {
        Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportNetworkFailure(JSONObject response) {
        Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportVolleyError(VolleyError error) {
        Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public boolean isPreloadEnabled() {
        return true;
    }

    @Override
    public void reportBidSuccess(AdLoader adLoader) {
        super.reportBidSuccess(adLoader);

        List<String> exposureUrls = JSON.parseArray(impressionUrlsJson, String.class);
        if (exposureUrls != null) {
            for (String exposureUrl : exposureUrls) {
                exposureUrl = exposureUrl.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                // 上报请求
                Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode("") + exposureUrl);
                ApiRequest2 request = RequestFactory.create(AppSdk.getAppContext()).setUrl(exposureUrl)
                        .onSuccess(response -> reportNetworkFailure(response))
                        .onError(error -> reportVolleyError(error))
                        .build();
                request.execute();
            }
        }
    }

    @Override
    public void reportBidFail(AdLoader adLoader) {
        // Runs only in bidding mode and only when a loss list was stored by handleBidResult.
        if (trackingUrlsJson != null && isBidding()) {
            String auid = "";
            if (adLoader != null) {
                String sourceKey = adLoader.getGroupKey();
                // matched by hash first, then by value
                int index = -1;
                switch (sourceKey.hashCode()) {
                    case -1818601297:
                        if (sourceKey.equals(StringDecoder.decode(""))) {
                            index = 4;
                        }
                        break;
                    case -660666483:
                        if (sourceKey.equals(StringDecoder.decode(""))) {
                            index = 3;
                        }
                        break;
                    case 70423:
                        if (sourceKey.equals(StringDecoder.decode(""))) {
                            index = 0;
                        }
                        break;
                    case 93498907:
                        if (sourceKey.equals(StringDecoder.decode(""))) {
                            index = 1;
                        }
                        break;
                    case 1202078029:
                        if (sourceKey.equals(StringDecoder.decode(""))) {
                            index = 2;
                        }
                        break;
                    default:
                        break;
                }
                if (index == 0) {
                    auid = StringDecoder.decode("");
                } else if (index == 1) {
                    auid = StringDecoder.decode("");
                } else if (index == 2) {
                    auid = StringDecoder.decode("");
                } else if (index == 3) {
                    auid = StringDecoder.decode("");
                } else if (index == 4) {
                    auid = StringDecoder.decode("");
                }
            }

            List<String> urls = JSON.parseArray(trackingUrlsJson, String.class);
            if (urls != null) {
                for (String url : urls) {
                    // Three placeholders are filled in order: a fixed value, this unit's ad type,
                    // and the auid chosen above.
                    url = url.replace(StringDecoder.decode(""), StringDecoder.decode(""))
                            .replace(StringDecoder.decode(""), String.valueOf(getAdType()))
                            .replace(StringDecoder.decode(""), auid);

                    Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode("")
                            + String.valueOf(getAdType()) + StringDecoder.decode("") + auid + StringDecoder.decode("") + url);
                    ApiRequest2 request = RequestFactory.create(AppSdk.getAppContext()).setUrl(url)
                            .onSuccess(response -> reportStringFailure(response))
                            .onError(error -> reportRequestFailure(error))
                            .build();
                    request.execute();
                }
            }
        }
    }

    /**
     * Sends the stored win-notice URLs exactly as received, without the placeholder replacement
     * that reportBidSuccess applies, and only in bidding mode.
     */
    public void fireImpressionUrls() {
        if (impressionUrlsJson != null && isBidding()) {
            List<String> urls = JSON.parseArray(impressionUrlsJson, String.class);
            if (urls != null) {
                for (String url : urls) {
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + url);
                    ApiRequest2 request = RequestFactory.create(AppSdk.getAppContext()).setUrl(url)
                            .onSuccess(response -> reportSuccessString(response))
                            .onError(error -> logConfigError(error))
                            .build();
                    request.execute();
                }
            }
        }
    }

    /**
     * Only when the global prime-rit flag is on, it tags the slot with this position ID and the
     * current load count as the load sequence.
     */
    public void configureSlotBuilder(AdSlot.Builder builder) {
        if (AdGlobalConfig.getInstance().isPrimeRitEnabled()) {
            builder.setPrimeRit(positionId).setAdloadSeq(getLoadCount());
        }
    }

    private void reportSuccessString(JSONObject response) {
        Logger.logDebug(positionId, StringDecoder.decode(""));
    }

    public void saveBiddingInfo() {
        // Both start as null so the finally block can tell how far parsing got. platformConfig
        // exists only if the nested JSON string parsed.
        JSONObject config = null;
        JSONObject platformConfig = null;
        try {
            config = getSceneParams();

            // The nested value is stored as a JSON string, so it is parsed into its own object
            // before two values from the outer config are copied into it.
            if (config != null && config.has(StringDecoder.decode(""))) {
                platformConfig = new JSONObject(config.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                platformConfig.put(StringDecoder.decode(""), config.optString(StringDecoder.decode(""), null));
                platformConfig.put(StringDecoder.decode(""), config.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable te) {
            // On any error the class name of getAdSource() is stored as extra info. The base
            // getAdSource() returns null, so this happens only where a subclass overrides it.
            Logger.logError(null, StringDecoder.decode(""));
            if (getAdSource() != null) {
                adInfo.setExtraInfo(getAdSource().getClass().getName());
            }
        } finally {
            if (platformConfig != null) {
                adInfo.setAppName(platformConfig.optString(StringDecoder.decode(""), null));
                adInfo.setCorporation(platformConfig.optString(StringDecoder.decode(""), null));
                adInfo.setChannel(platformConfig.optString(StringDecoder.decode(""), null));
                adInfo.setPackageName(platformConfig.optString(StringDecoder.decode(""), null));
                adInfo.setDescription(platformConfig.optString(StringDecoder.decode(""), null));
            }

            // When a scene config exists but gave no corporation, the ad title is used instead.
            if (config != null && TextUtils.isEmpty(adInfo.getCorporation())) {
                adInfo.setCorporation(adInfo.getTitle());
            }
        }

        // 版本号
        try {
            // Runs after the block above, so a readable plugin version replaces any class name
            // stored in the catch. Errors here are ignored.
            adInfo.setExtraInfo(TTAdSdk.getAdManager().getPluginVersion());
        } catch (Throwable te) {
        }
    }

    /**
     * The builder is built once, at screen size in pixels for images and in dp for express views,
     * with one ad per request and orientation 1. Later calls only refresh the bid markup and media
     * extra before building again.
     */
    public AdSlot buildAdSlot() {
        if (adSlotBuilder == null) {
            final int screenWidth = com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth();
            final int screenHeight = com.blankj.utilcode.util.ScreenUtils.getAppScreenHeight();

            adSlotBuilder = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(screenWidth, screenHeight)
                    .setExpressViewAcceptedSize(
                            com.blankj.utilcode.util.SizeUtils.px2dp(screenWidth),
                            com.blankj.utilcode.util.SizeUtils.px2dp(screenHeight))
                    .setUserID(getUserId())
                    .setMediaExtra(buildExtraInfo(true))
                    .setOrientation(1);

            configureSlotBuilder(adSlotBuilder);

            if (renderControl) {
                adSlotBuilder.supportRenderControl();
            }

            // For splash units whose container view already has a positive width and height, the
            // container's size replaces the screen size. A container with zero size, or no view,
            // keeps the screen size.
            if (getAdSourceType() == AdSourceType.SPLASH && container != null) {
                ViewGroup container = this.container.getViewGroup();
                if (container != null) {
                    int cwidth = container.getWidth();
                    int cheight = container.getHeight();
                    if (cwidth > 0 && cheight > 0) {
                        adSlotBuilder.setImageAcceptedSize(cwidth, cheight);
                        adSlotBuilder.setExpressViewAcceptedSize(com.blankj.utilcode.util.SizeUtils.px2dp(cwidth), com.blankj.utilcode.util.SizeUtils.px2dp(cheight));
                    } else {
                        adSlotBuilder.setImageAcceptedSize(screenWidth, screenHeight);
                        adSlotBuilder.setExpressViewAcceptedSize(com.blankj.utilcode.util.SizeUtils.px2dp(screenWidth), com.blankj.utilcode.util.SizeUtils.px2dp(screenHeight));
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(bidAdm)) {
            adSlotBuilder.withBid(bidAdm);
            adSlotBuilder.setMediaExtra(buildExtraInfo(true));
        }
        return adSlotBuilder.build();

    }

    public Object getAdSource() {
        return null;
    }

    /**
     * Only String values are copied into the stats record; missing keys and values of other types
     * are ignored.
     */
    public void applyLocalExtras(Map<String, Object> localExtras) {
        if (localExtras != null) {
            Object keywords = localExtras.get(StringDecoder.decode(""));
            Object contentUrl = localExtras.get(StringDecoder.decode(""));

            if (keywords instanceof String) {
                getStatsRecord().setReference((String) keywords);
            }

            if (contentUrl instanceof String) {
                getStatsRecord().setLegacyKey((String) contentUrl);
            }
        }
    }

    /**
     * Asks the SDK's ad manager for a new native loader on every call, using this loader's
     * context.
     */
    public TTAdNative getTtAdNative() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * Calls a no-argument method by name on the given object through reflection, times the call in
     * milliseconds, and logs whether a result came back. A non-null result that is not a
     * JSONObject throws a ClassCastException, and errors from the reflective call are passed on to
     * the caller.
     */
    public JSONObject parseResponseJson(Object object) throws Throwable {
        long parseStartTime = System.currentTimeMillis();
        Object parsed = ReflectUtils.reflect(object).method(StringDecoder.decode("")).get();
        long parseEndTime = System.currentTimeMillis();
        JSONObject result = parsed != null ? (JSONObject) parsed : null;
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + (result != null ? StringDecoder.decode("") : StringDecoder.decode("")) +
                StringDecoder.decode("") + (parseEndTime - parseStartTime) + StringDecoder.decode(""));
        return result;
    }

    private void logConfigError(VolleyError error) {
        Logger.logDebug(positionId, StringDecoder.decode(""));
    }


    /** The notice addresses (JSON arrays) of the server bid: its loss notices and its win notices. */
    public String trackingUrlsJson;
    public String impressionUrlsJson;

    /** The server bid came back with the ad {@code adm} at {@code price} (cents): the ad is loaded from it. */
    public void handleBidResult(String adm, Double price, String winUrls, String lossUrls) {
        // The price arrives in cents: 350 sets an ecpm of 3.5. loadAd then reaches buildAdSlot
        // with bidAdm set, so the slot carries the bid.
        bidAdm = adm;
        setEcpm(price / 100);
        impressionUrlsJson = winUrls;
        trackingUrlsJson = lossUrls;
        loadAd();
    }

    /** The unit's kind of ad, from its config's type code (as AdLoaderRouter picks the loader). */
    @Override
    public AdSourceType getAdSourceType() {
        return AdLoaderFactory.typeOf(item);
    }

    /** The ad view is being rendered; the ad has been shown (ExpressBannerAd's show event sets both). */
    public boolean rendering;
    public boolean shown;
}
