/*
 * Loads Kuaishou ads through server-to-server bidding and reports the auction result back to the
 * network. startBidRequest gets a bid token from the SDK and sends it through BidRequestManager.
 * The first bid of a valid answer is rewritten, stored as JSON in bidResponse with its win and
 * loss URLs, and loadAd is called, so buildSceneBuilder hands that bid to the SDK. Failures go
 * through TaskExecutor to doBidRequest, which marks the load failed and sends any loss notice.
 * After the mediation auction, reportBidSuccess or reportBidFail fills the stored notice URL and
 * sends it with Volley.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply getAdInfoData and the format-specific loading that loadAd performs.
 */
public abstract class KuaiShouBiddingAd extends AdLoader {

    /**
     * JSON of the winning origin response, set in doReportWinPrice and read by buildSceneBuilder;
     * empty until a bid wins.
     */
    public String bidResponse;

    public KuaiShouBiddingAd(Context context, AdContext adContext, PositionConfigBean.PositionConfigItem configItem, AdCallback2 adCallback2, AdContainer adContainer, String logTag) {
        super(context, adContext, configItem, adCallback2, adContainer, logTag);
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    public void reportBidFail(AdLoader adLoader) {
        // exposureTemplate holds the loss URL and is set only in doReportWinPrice, so nothing is
        // sent unless a bid won the network's auction.
        if (exposureTemplate != null) {
            // A null loser, as passed by doBidRequest, is treated as an empty channel.
            String adSourceType = adLoader != null ? adLoader.getContext().getChannel() : "";
            // resolveStatusCode returns only 1 or 2, and only 2 replaces the default winCode with
            // the channel-specific value from resolveToken.
            int audience = resolveStatusCode(adSourceType);
            String winCode = StringDecoder.decode("");
            if (audience == 2) {
                winCode = resolveToken(adSourceType);
            }
            // Three macros are replaced in turn, with the scene id, the status code and the win
            // token.
            String rpt = exposureTemplate.replace(StringDecoder.decode(""), String.valueOf(getSceneId()))
                    .replace(StringDecoder.decode(""), String.valueOf(audience))
                    .replace(StringDecoder.decode(""), winCode);
            Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode("") + exposureTemplate);
            Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode("") + getSceneId() + StringDecoder.decode("") + audience + StringDecoder.decode("") + winCode);
            Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode("") + rpt);
            // A one-shot request whose callbacks only log, so a failed report is never retried.
            ApiRequest2 request = (ApiRequest2) RequestFactory.create(AppSdk.getAppContext()).setUrl(rpt)
                    .onSuccess(this::logClickEvent)
                    .onError(this::logLoadError).build();
            request.execute();
        }
    }

    @Override
    public void reportBidSuccess(AdLoader other) {
        // The base class handles its part first, then the network's win notice is sent.
        super.reportBidSuccess(other);
        if (winEventTemplate != null) {
            // Set by doReportWinPrice to the bid's ecpm divided by 100, e.g. 1234 becomes 12.34.
            double price = getEcpm();
            String surl = winEventTemplate.replace(StringDecoder.decode(""), String.valueOf(price))
                    .replace(StringDecoder.decode(""), String.valueOf(priority));
            Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode("") + price + StringDecoder.decode("") + priority + surl);
            ApiRequest2 request = (ApiRequest2) RequestFactory.create(AppSdk.getAppContext()).setUrl(surl)
                    .onSuccess(this::logShowEvent)
                    .onError(this::logRenderError).build();
            request.execute();
        }
    }

    public int computeFloorPrice() {
        // Math.random() is in [0,1), so floor(x*5) is 0..4 and price is 1..5, giving a delta of
        // 0.01 to 0.05.
        int price = (1 + (int) Math.floor(Math.random() * 5));
        double delta = price * 0.01d;
        // The ecpm is lowered by that delta and scaled by 100, e.g. 5.00 with price 2 gives about
        // 498. intValue truncates, and the result is clamped to 0 when the ecpm is below the
        // delta.
        return Math.max(0, BigDecimal.valueOf(getEcpm() - delta).
                multiply(BigDecimal.valueOf(100)).intValue());
    }

    @Override//快手广告数据解析
    public void processBidResponse() {
        // This local shadows the loader's adInfo field; the writes below go to the field through
        // this.
        AdInfo adInfo;
        try {
            // The subclass may throw; any Throwable ends parsing and leaves the loader's adInfo
            // unchanged.
            adInfo = (AdInfo) getAdInfoData();
        } catch (Throwable w) {
            w.printStackTrace();
            Logger.logError(null, StringDecoder.decode(""));
            return;
        }
        if (adInfo != null && adInfo.adBaseInfo != null) {
            // An app ad fills in its name, corporation and package; otherwise only the product
            // name is used as the app name.
            if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
                this.adInfo.setAppName(adInfo.adBaseInfo.appName);
                this.adInfo.setCorporation(adInfo.adBaseInfo.corporationName);
                this.adInfo.setPackageName(adInfo.adBaseInfo.appPackageName);
            } else {
                this.adInfo.setAppName(adInfo.adBaseInfo.productName);
            }
            this.adInfo.setDescription(adInfo.adBaseInfo.adDescription);
        }
    }

    private void doBidRequest(String statusCode, String reason) {
        // A loader that has already finished is not failed or reported twice.
        if (isFinished()) return;
        notifyLoadFailed();
        String info = statusCode + StringDecoder.decode("") + reason;
        setErrorMessage(info);
        // A null loser is passed, and a loss notice is sent only if a bid had already stored one.
        reportBidFail(null);
    }

    public void setExtraData(Map<String, Object> extras) {//设置额外的数据
        if (extras != null) {
            // A single key is read and its value is stored as a string; a null map, a missing key
            // or a null value changes nothing.
            Object object = extras.get(StringDecoder.decode(""));
            if (object != null) {
                adInfo.setExtraInfo(object.toString());
            }
        }
    }

    //广告失败原因上报
    public static void reportBidFailure(KuaiShouBiddingAd ad, String statusCode, String reason) {
        // Hops onto TaskExecutor through runWhenReady, so callers on any thread can fail the ad.
        ad.runWhenReady(statusCode, reason);
    }

    //广告竞价上报
    public static void reportWinPrice(KuaiShouBiddingAd ad, String bidResulet,
                                      Double finalPrice, String winUrl, String lossUrl) {
        // Runs at once on the calling thread, which includes starting loadAd.
        ad.doReportWinPrice(bidResulet, finalPrice, winUrl, lossUrl);
    }

    private void runWhenReady(String statusCode, String reason) {
        TaskExecutor.execute(() -> {
            doBidRequest(statusCode, reason);
        });
    }

    public void runIfSdkReady(Runnable runnable) {
        // A null load manager means the SDK is not ready; the load fails with a message instead of
        // running the task.
        if (KsAdSDK.getLoadManager() == null) {
            notifyLoadFailed();
            setErrorMessage(StringDecoder.decode(""));
        } else {
            runnable.run();
        }
    }

    //获取token
    private String requestBidToken() {
        if (KsAdSDK.getLoadManager() == null) {
            return null;
        }
        // The token scene is built by the same builder, which holds no bid response before a bid
        // has won.
        return KsAdSDK.getLoadManager().getBidRequestToken(buildSceneBuilder().build());
    }

    public KsScene.Builder buildSceneBuilder() {
        // placementId must be numeric, or Long.parseLong throws NumberFormatException.
        KsScene.Builder sceneBuilder = new KsScene.Builder(Long.parseLong(placementId));
        // The user and session ids travel with the ad as reward callback extras.
        Map<String, String> callBackExtra = new HashMap<>();//自定义透传字段
        callBackExtra.put(StringDecoder.decode(""), getUserId());
        callBackExtra.put(StringDecoder.decode(""), getSessionId());
        sceneBuilder.rewardCallbackExtraData(callBackExtra);
        // Attaching the stored bid makes the SDK load the ad that won the S2S auction.
        if (!TextUtils.isEmpty(bidResponse)) {
            sceneBuilder.setBidResponse(bidResponse);
        }
        return sceneBuilder;
    }

    @Override
    public boolean isBidReady() {
        return getContext().isInitialized();
    }

    //发起竞价请求
    public void startBidRequest() {
        // Without an initialized context the load fails at once, with no message or loss notice.
        if (getContext().isInitialized()) {
            String bidToken = requestBidToken();
            // A null or empty token fails with code 504 through the async path.
            if (TextUtils.isEmpty(bidToken)) {
                runWhenReady(String.valueOf(504),
                        StringDecoder.decode(""));
                return;
            }
            // Asks for one ad within the loader's timeout; the callbacks below route the result.
            BidRequestManager.getInstance().requestBid(bidToken, placementId, 1, getTimeout(), new ConfigCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The callback object is cast to the S2S response type.
                    handleBidResponse((KuaiShouS2SBiddingBean.Resp) o);
                }

                @Override
                public void onFail(String s) {
                    // A request failure is reported as code 510 with the manager's message.
                    reportBidFailure(KuaiShouBiddingAd.this,
                            String.valueOf(510), s);
                }

                public void handleBidResponse(KuaiShouS2SBiddingBean.Resp response) {
                    KuaiShouS2SBiddingBean.KsOriginResponse ksOriginResponse = response.getKsOriginResponse();
                    String failureCode = String.valueOf(ksOriginResponse.getResult());
                    String failureReason = ksOriginResponse.getErrorMsg();
                    List<KuaiShouS2SBiddingBean.AdBids> adBidsList = ksOriginResponse.getAdBidsList();
                    // Valid only when the result is 1 and at least one bid is present; only the
                    // first bid is used.
                    boolean valid = (ksOriginResponse.getResult() == 1 && !adBidsList.isEmpty());
                    // The do/while(false) lets each check break to the shared failure path below,
                    // while the return skips it.
                    do {
                        if (!valid) {
                            break;
                        }
                        KuaiShouS2SBiddingBean.AdBids adBids = adBidsList.get(0);
                        String bidPrice = String.valueOf(adBids.getBidEcpm());
                        if (TextUtils.isEmpty(bidPrice)) {
                            break;
                        }
                        String winNoticeUrl = adBids.getWinNoticeUrl();
                        long newEcpm = adBids.getEcpm();
                        if (!TextUtils.isEmpty(winNoticeUrl)) {
                            // The win URL's price macro is filled with the bid's ecpm before
                            // storing.
                            winNoticeUrl = winNoticeUrl.replace(StringDecoder.decode(""),
                                    String.valueOf(newEcpm));
                        }
                        try {
                            // The protobuf is rebuilt with bidEcpm set to ecpm and the patched win
                            // URL, so the JSON given to the SDK matches what is reported.
                            ksOriginResponse = ksOriginResponse.toBuilder()
                                    .setAdBids(0, ksOriginResponse.getAdBids(0).toBuilder()
                                            .setBidEcpm(newEcpm).setWinNoticeUrl(winNoticeUrl).build())
                                    .build();
                            KuaiShouBiddingAd.this.bidResponse = new JsonFormat().printToString(ksOriginResponse);
                            // For example, an ecpm of 1234 gives 12.34.
                            Double finalPrice = (adBids.getEcpm() / 100d);
                            reportWinPrice(KuaiShouBiddingAd.this, bidResponse, finalPrice,
                                    winNoticeUrl, adBids.getLossNoticeUrl());
                        } catch (Exception e) {
                            // Any error while rebuilding, printing or loading is reported as code
                            // 512.
                            failureCode = String.valueOf(512);
                            failureReason = StringDecoder.decode("");
                            break;
                        }
                        return;
                    } while (false);
                    if (TextUtils.isEmpty(failureCode)) {
                        failureCode = String.valueOf(512);
                    }
                    // The network's error message may be empty, so a default reason is used.
                    if (TextUtils.isEmpty(failureReason)) {
                        failureReason = StringDecoder.decode("");
                    }
                    reportBidFailure(KuaiShouBiddingAd.this, failureCode, failureReason);
                }

            });
        } else {
            notifyLoadFailed();
        }
    }

    /**
     * Two outcomes only: 1 when the channel matches the decoded value, otherwise 2.
     */
    private int resolveStatusCode(String reason) {
        if (StringDecoder.decode("").equals(reason)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Three channels get their own token; any other channel, including an empty one, gets the
     * default.
     */
    private String resolveToken(String reason) {
        if (StringDecoder.decode("").equals(reason)) {
            return StringDecoder.decode("");
        } else if (StringDecoder.decode("").equals(reason)) {
            return StringDecoder.decode("");
        } else if (StringDecoder.decode("").equals(reason)) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    /**
     * These four callbacks only log the outcome of the notice requests.
     */
    private void logShowEvent(JSONObject url) {
        Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logRenderError(VolleyError e) {
        Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logClickEvent(JSONObject url) {
        Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode(""));//上报成功日志
    }

    private void logLoadError(VolleyError e) {
        Logger.logDebug(positionId + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /** The S2S bid's win and loss notice addresses (their price and winner macros are filled in when the auction ends). */
    private String winEventTemplate;
    private String exposureTemplate;

    /** The S2S bid won the network's auction: keep its answer, price and notices, and load the ad it names. */
    private void doReportWinPrice(String bidResult, Double finalPrice, String winUrl, String lossUrl) {
        bidResponse = bidResult;
        setEcpm(finalPrice);
        winEventTemplate = winUrl;
        exposureTemplate = lossUrl;
        // The fields are set before loadAd because the load reads bidResponse through
        // buildSceneBuilder, and a later auction result reads the two URLs.
        loadAd();
    }

    /** The network's data of the loaded ad (its AdInfo), read for the reports. */
    public abstract Object getAdInfoData() throws Throwable;

    /** The position's sound setting: 0 leaves the SDK's default, 1 mutes, 2 plays with sound. */
    public int getMuteFlag() {
        // A missing item or an unset muted value gives 0.
        Boolean muted = getItem() != null ? getItem().getMuted() : null;
        return muted == null ? 0 : muted ? 1 : 2;
    }

    @Override
    public AdSourceType getAdSourceType() {
        // The source type is derived from the position's config item.
        return AdLoaderFactory.typeOf(getItem());
    }
}
