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

    private AdSlot.Builder adSlotBuilder;
    public boolean renderControl;
    public String bidAdm;

    public BaseRewardAd(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem adConfigItem, AdCallback2 callback,
                    AdContainer adContainer, String requestId) {
        super(context, adContext, adConfigItem, callback, adContainer, requestId);
    }

    public abstract String getPlacementId();

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void startBidding() {
        if (!isRequestAllowed()) {
            startLoad();
        } else {
            String adId = getPlacementId();
            if (TextUtils.isEmpty(adId)) {
                scheduleBidding(String.valueOf(504), StringDecoder.decode(""));
            } else {
                long lowestPrice = 0;

                if (getBidInfo() != null) {
                    Double price = getBidInfo().getPrice();
                    if (price != null && price > 0) {
                        BigDecimal result = (BigDecimal.valueOf(price)).multiply(BigDecimal.valueOf(100));
                        lowestPrice = result.intValue();
                    }
                }
                BiddingManager.getInstance()
                        .requestBidding(adId, appId, codeId, bidTimeout, buildBidParams(), lowestPrice, new ConfigCallback() {
                            public void onBidResponse(CSJS2SBiddingBean.Resp response) {
                                WorkerExecutor.execute(() -> {
                                    String statusCode = String.valueOf(response.getStatusCode());
                                    if (TextUtils.isEmpty(statusCode)) {
                                        statusCode = String.valueOf(512);
                                    }

                                    bidAdm = response.getAdm();

                                    if (StringDecoder.decode("").equals(statusCode) && !TextUtils.isEmpty(bidAdm)) {   // 请求成功
                                        try {
                                            Double price = Double.parseDouble(String.valueOf(response.getPrice()));
                                            String wurlStr = JSON.toJSONString(response.getWinNoticeUrlList_2());
                                            String lurlStr = JSON.toJSONString(response.getLossNoticeUrlList_2());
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
                                onBidResponse((CSJS2SBiddingBean.Resp) object);
                            }
                        });
            }

        }
    }

    public static void notifyBidResult(BaseRewardAd ad, String bidResult, Double bidPrice, String str1, String str2) {
        ad.handleBidResult(bidResult, bidPrice, str1, str2);
    }

    private void scheduleBidding(String status, String message) {
        TaskExecutor.execute(() -> doRequestBidding(status, message), false);
    }

    private void doRequestBidding(String status, String message) {
        if (biddingInProgress) {
            return;
        }
        finishLoading();
        onLoadFailed(status + StringDecoder.decode("") + message);
        fireTrackingUrls();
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
                    pageState.setOwner(owner);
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
                            pageState.setOwner(owner);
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
                pageState.setOwner(owner);
            }
        } catch (Exception e) {
        }
    }

    private void reportStringFailure(String response) {
        Logger.logDebug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportRequestFailure(VolleyError error) {
        Logger.logDebug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportNetworkFailure(String response) {
        Logger.logDebug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportVolleyError(VolleyError error) {
        Logger.logDebug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    @Override
    public boolean isPreloadEnabled() {
        return true;
    }

    @Override
    public void fireExposureUrls() {
        super.fireExposureUrls();

        List<String> exposureUrls = JSON.parseArray(trackingUrlsJson, String.class);
        if (exposureUrls != null) {
            for (String exposureUrl : exposureUrls) {
                exposureUrl = exposureUrl.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                // 上报请求
                Logger.logDebug(logTag + StringDecoder.decode(""), StringDecoder.decode("") + exposureUrl);
                ApiRequest2 request = HttpClient.getInstance(AppSdk.getAppContext()).newRequest(exposureUrl)
                        .setSuccessListener(response -> reportNetworkFailure(response))
                        .setErrorListener(error -> reportVolleyError(error))
                        .build();
                request.execute();
            }
        }
    }

    @Override
    public void fireTrackingUrls() {
        if (trackingUrlsJson != null && isRequestAllowed()) {
            String auid = "";
            if (adLoader != null) {
                String sourceKey = adLoader.getAdInfo().getSourceKey();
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
                    url = url.replace(StringDecoder.decode(""), StringDecoder.decode(""))
                            .replace(StringDecoder.decode(""), String.valueOf(adTypeCode))
                            .replace(StringDecoder.decode(""), auid);

                    Logger.logDebug(logTag + StringDecoder.decode(""), StringDecoder.decode("")
                            + String.valueOf(adTypeCode) + StringDecoder.decode("") + auid + StringDecoder.decode("") + url);
                    ApiRequest2 request = HttpClient.getInstance(AppSdk.getAppContext()).newRequest(url)
                            .setSuccessListener(response -> reportStringFailure(response))
                            .setErrorListener(error -> reportRequestFailure(error))
                            .build();
                    request.execute();
                }
            }
        }
    }

    @Override
    public void fireImpressionUrls() {
        if (impressionUrlsJson != null && isRequestAllowed()) {
            List<String> urls = JSON.parseArray(impressionUrlsJson, String.class);
            if (urls != null) {
                for (String url : urls) {
                    Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + url);
                    ApiRequest2 request = HttpClient.getInstance(AppSdk.getAppContext()).newRequest(url)
                            .setSuccessListener(response -> reportSuccessString(response))
                            .setErrorListener(error -> logConfigError(error))
                            .build();
                    request.execute();
                }
            }
        }
    }

    public void configureSlotBuilder(AdSlot.Builder builder) {
        if (AdGlobalConfig.getInstance().isPrimeRitEnabled()) {
            builder.setPrimeRit(primeRit).setAdloadSeq(adloadSeq);
        }
    }

    private void reportSuccessString(String response) {
        Logger.logDebug(logTag, StringDecoder.decode(""));
    }

    @Override
    public void saveBiddingInfo() {
        JSONObject config = null;
        JSONObject platformConfig = null;
        try {
            config = (JSONObject) getRawConfig();

            if (config != null && config.has(StringDecoder.decode(""))) {
                platformConfig = new JSONObject(config.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                platformConfig.put(StringDecoder.decode(""), config.optString(StringDecoder.decode(""), null));
                platformConfig.put(StringDecoder.decode(""), config.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable te) {
            Logger.logError(null, StringDecoder.decode(""));
            if (getExtraData() != null) {
                pageState.setAdObjectClassName(getExtraData().getClass().getName());
            }
        } finally {
            if (platformConfig != null) {
                pageState.setTargetText(platformConfig.optString(StringDecoder.decode(""), null));
                pageState.setOwner(platformConfig.optString(StringDecoder.decode(""), null));
                pageState.setChannel(platformConfig.optString(StringDecoder.decode(""), null));
                pageState.setDetail(platformConfig.optString(StringDecoder.decode(""), null));
                pageState.setDescription3(platformConfig.optString(StringDecoder.decode(""), null));
            }

            if (config != null && TextUtils.isEmpty(pageState.getFooter())) {
                pageState.setOwner(pageState.getCategory3());
            }
        }

        // 版本号
        try {
            pageState.setSubject(TTAdSdk.getAdManager().getPluginVersion());
        } catch (Throwable te) {
        }
    }

    public AdSlot buildAdSlot() {
        if (adSlotBuilder == null) {
            final int screenWidth = com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth();
            final int screenHeight = com.blankj.utilcode.util.ScreenUtils.getAppScreenHeight();

            adSlotBuilder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(screenWidth, screenHeight)
                    .setExpressViewAcceptedSize(
                            com.blankj.utilcode.util.SizeUtils.px2dp(screenWidth),
                            com.blankj.utilcode.util.SizeUtils.px2dp(screenHeight))
                    .setUserID(getUserId())
                    .setMediaExtra(getMediaExtra())
                    .setOrientation(1);

            configureSlotBuilder(adSlotBuilder);

            if (renderControl) {
                adSlotBuilder.supportRenderControl();
            }

            if (getAdSourceType() == AdSourceType.SPLASH && adContainer != null) {
                ViewGroup container = adContainer.getContainerView();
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
            adSlotBuilder.setMediaExtra(getMediaExtra());
        }
        return adSlotBuilder.build();

    }

    public Object getExtraData() {
        return null;
    }

    public void applyLocalExtras(Map<String, Object> localExtras) {
        if (localExtras != null) {
            Object keywords = localExtras.get(StringDecoder.decode(""));
            Object contentUrl = localExtras.get(StringDecoder.decode(""));

            if (keywords instanceof String) {
                pageState.setReference((String) keywords);
            }

            if (contentUrl instanceof String) {
                pageState.setLegacyKey((String) contentUrl);
            }
        }
    }

    public TTAdNative getTtAdNative() {
        return TTAdSdk.getAdManager().createAdNative(hostContext);
    }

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
        Logger.logDebug(logTag, StringDecoder.decode(""));
    }

}
