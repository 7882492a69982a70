/*
 * Sends an ad SDK's network calls: a protobuf ad-configuration request and several JSON posts (a
 * counter report, a ping, a log event and a status call). Every URL comes from encodeParams, which
 * passes an environment value, getPath() and a per-call path to DeviceInfoHelper.buildSignature.
 * The per-call path depends on the SDK's debug mode. loadAdConfigAsync hands requestAdConfig to
 * TaskExecutor, and ResponseParser2 turns the proto response into the caller's result before the
 * success callback runs. The first-seen flags in the request read and update process-wide sets in
 * ThreadSafeSets, so the order of requests changes what gets sent.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

public class ConfigRequester extends BaseRequest2 {

    private static final String TAG = StringDecoder.decode("");

    public ConfigRequester(Context context) {
        super(context);
    }

    /**
     * Fills an AdConfigRequest from the AdRequest, SDK state and shared counters, then executes
     * it; inside this class it is reached only through loadAdConfigAsync.
     */
    private void requestAdConfig(AdRequest request, CallbackHolder.ResultCallback resultCallback, CallbackHolder.ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        // Debug and release builds use different paths, and both go through encodeParams, so they
        // get the same signed base.
        String url = AppSdk.getConfig().isDebugMode() ? this.encodeParams(StringDecoder.decode("")) : this.encodeParams(StringDecoder.decode(""));
        AdConfigProto.AdConfigRequest.Builder builder = AdConfigProto.AdConfigRequest.newBuilder().setPosition(ProtoStrings.encode(request.getPositionId())).setSessionId(ProtoStrings.encode(request.getSessionId())).setRealtimeBid(true).setNetworkType(ProtoStrings.encode(NetworkUtils2.getNetworkType(AppSdk.getAppContext()))).setOperationCount((int) SessionCounter.getInstance().getCount()).setRealTimeBidType(request.getRealTimeBidType());
        // The previous strategy id is attached only for positions that AdConfigManager reports as
        // excluded; any other position only logs at level 2.
        if (AdConfigManager.isExcludedPosition(request.getPositionId())) {
            builder.setPreStgId(ProtoStrings.encode(AdConfigManager.getStgIdByPosition(request.getPositionId())));
        } else {
            Logger.logDebugAtLevel(StringDecoder.decode("") + request.getPositionId(), StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""), 2);
        }
        AdInfoHolder.AdInfo adInfo = AdInfoHolder.getInfo(StringDecoder.decode(""));
        // Bid support is flagged only when the looked-up info exists and its versionCode is at
        // least 220: 219 sends nothing, and 220 sets true.
        if (adInfo != null && adInfo.versionCode >= 220) {
            builder.setBidSupport(true);
        }

        // Optional fields are set only when they are positive or non-null, so the proto keeps its
        // defaults otherwise.
        if (request.getStgType() > 0) {
            builder.setStgType(request.getStgType());
        }

        if (request.getCachePrice() != null) {
            builder.setCachePrice(request.getCachePrice());
        }

        if (request.getMaxBidEcpmMap() != null) {
            builder.putAllMaxBidEcpmMap(request.getMaxBidEcpmMap());
        }

        if (AdLoadManager3.StatsReporter.isReady()) {
            builder.putAllCustomTagMap(AdLoadManager3.StatsReporter.fetchMetricsMap());
        }

        // For a position type above 0, the first request with that type sends 1 and later ones
        // send 0. The type is added after the check, so the current request still counts as the
        // first.
        if (request.getPositionType() > 0) {
            builder.setFirstAdPositionType(!ThreadSafeSets.containsInt(request.getPositionType()) ? 1 : 0);
            ThreadSafeSets.addInt(request.getPositionType());
        }

        builder.setFirstSessionId(ProtoStrings.encode(AdConfigManager.getDeviceId()));
        // Same first-seen rule keyed by position id: a new id "A" yields 1 and is recorded, and a
        // later "A" yields 0.
        int firstAdPosId = !ThreadSafeSets.containsString(request.getPositionId()) ? 1 : 0;
        if (firstAdPosId != 0) {
            ThreadSafeSets.addString(request.getPositionId());
        }

        builder.setFirstAdPosId(firstAdPosId);
        // Stays null unless the position is filtered, and is handed to setRetryPolicy as is.
        BackoffRetryPolicy retryPolicy = null;
        if (AdFilterManager.getInstance().isFiltered(request.getPositionId())) {
            AdConfig2 adConfig = AdConfigManager.getAdConfig();
            // Filtered positions use the configured timeoutMillis when it is positive and 5000
            // otherwise, so a missing config or a value of 0 both give 5000. The second argument
            // here is 0, where the JSON posts pass 3.
            int timeout = 5000;
            if (adConfig != null && adConfig.timeoutMillis > 0) {
                timeout = adConfig.timeoutMillis;
            }

            retryPolicy = new BackoffRetryPolicy(timeout, 0, 1.0F);
        }

        ((ProtoRequest) ProtoRequest.createBuilder(AppSdk.getAppContext(), AdConfigProto.AdConfigResp.getDefaultInstance()).setExtraMessage(builder.build()).setUrl(url).setRetryPolicy(retryPolicy).onSuccess((response) -> {
            // On a response, ResponseParser2 converts the proto before the callback sees it; if
            // resultCallback is null, the response is dropped.
            long callbackStart = System.currentTimeMillis();
            if (resultCallback != null) {
                resultCallback.onSuccess(ResponseParser2.parse(response));
            }

            long callbackElapsed = System.currentTimeMillis() - callbackStart;
            if (callbackElapsed > 1766138892181L) {
                System.out.println(callbackElapsed + "");
            }

        }).onError(errorCallback).build()).execute();
        // Timing trace; the threshold is effectively never reached
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892181L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Posts a JSON body holding the session counter. When the stats reporter is ready, reportJson
     * first writes its metrics into the same body.
     */
    public void postJsonRequest(CallbackHolder.ResultCallback<JSONObject> resultCallback, CallbackHolder.ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        String url = AppSdk.getConfig().isDebugMode() ? this.encodeParams(StringDecoder.decode("")) : this.encodeParams(StringDecoder.decode(""));
        JSONObject body = new JSONObject();
        if (AdLoadManager3.StatsReporter.isReady()) {
            AdLoadManager3.StatsReporter.reportJson(body);
        }

        // Any exception while putting values or building the request is wrapped in a VolleyError
        // and passed to errorCallback, so errorCallback must not be null.
        try {
            body.put(StringDecoder.decode(""), SessionCounter.getInstance().getCount());
            // Every JSON post in this class passes 15000 and 3 to BackoffRetryPolicy.
            RequestFactory.create(AppSdk.getAppContext()).setUrl(url).setParams(body).onSuccess(resultCallback).onError(errorCallback).setRetryPolicy(new BackoffRetryPolicy(15000, 3, 1.0F)).build().execute();
        } catch (Exception e) {
            errorCallback.onError(new VolleyError(e));
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892181L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Returns the decoded base path that encodeParams puts into every URL.
     */
    @Override
    public String getPath() {
        long startTime = System.currentTimeMillis();
        String serverUrl = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892181L) {
            System.out.println(elapsed + "");
        }

        return serverUrl;
    }

    /**
     * Sends an empty JSON object with the same retry settings as the other posts; postStatus
     * differs only in its path.
     */
    public void postPing(CallbackHolder.ResultCallback<JSONObject> resultCallback, CallbackHolder.ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        String url = AppSdk.getConfig().isDebugMode() ? this.encodeParams(StringDecoder.decode("")) : this.encodeParams(StringDecoder.decode(""));
        JSONObject body = new JSONObject();
        RequestFactory.create(AppSdk.getAppContext()).setUrl(url).setParams(body).onSuccess(resultCallback).onError(errorCallback).setRetryPolicy(new BackoffRetryPolicy(15000, 3, 1.0F)).build().execute();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892181L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Builds the full URL from the environment value, getPath() and the given path; each request
     * calls it once, before any network work.
     */
    @Override
    public String encodeParams(String path) {
        long startTime = System.currentTimeMillis();
        String result = DeviceInfoHelper.buildSignature(DeviceInfoHelper.getEnvValue(), this.getPath(), path);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892181L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * Reports an event for a position: the id, the event data, the network type and the session
     * counter. It also adds the same optional strategy id and version-gated flag that
     * requestAdConfig sets.
     */
    public void postLogEvent(String positionId, String eventData, CallbackHolder.ResultCallback<JSONObject> resultCallback, CallbackHolder.ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        String url = AppSdk.getConfig().isDebugMode() ? this.encodeParams(StringDecoder.decode("")) : this.encodeParams(StringDecoder.decode(""));

        try {
            JSONObject body = new JSONObject();
            body.put(StringDecoder.decode(""), positionId);
            body.put(StringDecoder.decode(""), eventData);
            body.put(StringDecoder.decode(""), NetworkUtils2.getNetworkType(AppSdk.getAppContext()));
            body.put(StringDecoder.decode(""), SessionCounter.getInstance().getCount());
            // Same exclusion check as in requestAdConfig: only excluded positions carry a strategy
            // id, and others log at level 2.
            if (AdConfigManager.isExcludedPosition(positionId)) {
                body.put(StringDecoder.decode(""), AdConfigManager.getStgIdByPosition(positionId));
            } else {
                Logger.logDebugAtLevel(StringDecoder.decode("") + positionId, StringDecoder.decode("") + positionId + StringDecoder.decode(""), 2);
            }

            AdInfoHolder.AdInfo adInfo = AdInfoHolder.getInfo(StringDecoder.decode(""));
            // Same rule as the proto request: versionCode 220 or higher adds the flag, and a
            // missing info adds nothing.
            if (adInfo != null && adInfo.versionCode >= 220) {
                body.put(StringDecoder.decode(""), true);
            }

            // Exceptions from the puts above skip this call and go to errorCallback through the
            // catch below.
            RequestFactory.create(AppSdk.getAppContext()).setUrl(url).setParams(body).onSuccess(resultCallback).onError(errorCallback).setRetryPolicy(new BackoffRetryPolicy(15000, 3, 1.0F)).build().execute();
        } catch (Exception e) {
            errorCallback.onError(new VolleyError(e));
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892181L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Posts an empty JSON body to the status path with the shared 15000/3 retry settings.
     */
    public void postStatus(CallbackHolder.ResultCallback<JSONObject> resultCallback, CallbackHolder.ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        String url = AppSdk.getConfig().isDebugMode() ? this.encodeParams(StringDecoder.decode("")) : this.encodeParams(StringDecoder.decode(""));
        JSONObject body = new JSONObject();
        RequestFactory.create(AppSdk.getAppContext()).setUrl(url).setParams(body).onSuccess(resultCallback).onError(errorCallback).setRetryPolicy(new BackoffRetryPolicy(15000, 3, 1.0F)).build().execute();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892181L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Returns at once; requestAdConfig, including its reads and updates of ThreadSafeSets and the
     * session counter, runs on TaskExecutor rather than the calling thread.
     */
    public void loadAdConfigAsync(AdRequest request, CallbackHolder.ResultCallback<PositionConfigBean> resultCallback, CallbackHolder.ErrorCallback errorCallback) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            this.requestAdConfig(request, resultCallback, errorCallback);
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1766138892181L) {
            System.out.println(elapsed + "");
        }

    }
}
