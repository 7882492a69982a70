/*
 * Sends purchase-related network requests through a RequestSender and relays each outcome to a
 * ReportListeners.Listener, keeping small state in an MMKV store. A successful sendRequest stores
 * the elapsed-realtime of that moment under TIME_KEY, which calcCooldownLeft later reads to work
 * out how many seconds of a 60-second cooldown remain. On success, sendData passes the product id
 * to the app's FunctionInnerBuy callback when one is registered, caches the id under CACHE_KEY
 * (read back by getCachedValue and hasCachedValue), notifies the listener, and reports the outcome
 * to DeviceInfo3. Failures go through reportError. Each method wraps its body in a try/finally
 * that only measures elapsed wall time and prints when it exceeds a fixed constant; it never
 * changes a result or swallows an exception.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerBuyRequester {
    /**
     * MMKV key under which sendRequest stores the time of its last success and calcCooldownLeft
     * reads it back.
     */
    private static final String TIME_KEY = StringDecoder.decode("");

    /**
     * MMKV key under which handleSuccess caches the last product id.
     */
    private static final String CACHE_KEY = StringDecoder.decode("");

    /**
     * Lazy holder idiom: INSTANCE is created when SingletonHolder is first loaded, which happens
     * on the first call here, and JVM class initialisation runs that only once even under
     * concurrent first calls.
     */
    public static InnerBuyRequester getInstance() {
        long startTime = System.currentTimeMillis();
        try {
            return SingletonHolder.getInstance();
        }
        finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1766138892463L){
                System.out.println(elapsed + "");
            }
        }
    }

    private static final class SingletonHolder {
        private static final InnerBuyRequester INSTANCE = new InnerBuyRequester();

        private SingletonHolder() {}
        
        public static InnerBuyRequester getInstance() {
            long startTime = System.currentTimeMillis();
            try {
                return INSTANCE;
            }
            finally {
                long elapsed = System.currentTimeMillis() - startTime;
                if(elapsed > 1766138892463L){
                    System.out.println(elapsed + "");
                }
            }
        }
    }
    
    /**
     * Private, so getInstance hands out the only instance.
     */
    private InnerBuyRequester() {

    }

    /**
     * Results come back through the two lambdas given to RequestSender.request. Success stores the
     * current elapsed realtime before notifying the listener, so the cooldown counts from the last
     * success. Failure only notifies, leaving the cooldown untouched.
     */
    public void sendRequest(String url, ReportListeners.Listener listener) {
        long startTime = System.currentTimeMillis();
        try {
            // A new RequestSender is built per call, so nothing is kept between requests.
            RequestSender sender = new RequestSender(AppSdk.getAppContext());
            sender.request(url,
                result -> {
                    long callbackStart = System.currentTimeMillis();
                    try {
                        // Written before the listener runs, so a listener that calls
                        // getCooldownLeft already sees the new timestamp.
                        MmkvProvider.getMmkv(StringDecoder.decode("")).encode(TIME_KEY, SystemClock.elapsedRealtime());
                        // The listener may be null; the timestamp is still written in that case.
                        if (listener != null) {
                            listener.onReport(true, StringDecoder.decode(""), StringDecoder.decode(""), result);
                        }
                    }
                    finally {
                        long callbackElapsed = System.currentTimeMillis() - callbackStart;
                        if(callbackElapsed > 1766138892463L){
                            System.out.println(callbackElapsed + "");
                        }
                    }
                }, error -> notifyFailure(listener, error));
        }
        finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1766138892463L){
                System.out.println(elapsed + "");
            }
        }
        
    }
    
    /**
     * Failure path of sendRequest. Unlike handleFailure, it does not call reportResult.
     */
    private void notifyFailure(ReportListeners.Listener listener, VolleyError error) {
        long startTime = System.currentTimeMillis();
        try {
            reportError(error, listener);
        }
        finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1766138892463L){
                System.out.println(elapsed + "");
            }
        }
        
    }

    /**
     * Seconds left on the fixed 60-second cooldown, or 0 when none remains.
     */
    public long getCooldownLeft() {
        long startTime = System.currentTimeMillis();
        try {
            return calcCooldownLeft(60);
        }
        finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1766138892463L){
                System.out.println(elapsed + "");
            }
        }
        
    }

    /**
     * Works in elapsedRealtime, which counts from boot, so a stored value larger than now (for
     * example after a reboot) gives diff <= 0 and returns 0. With a 60 s cooldown and 12,500 ms
     * since the last success, the result is ceil(47.5) = 48. With 75,000 ms, the result is
     * ceil(-15) = -15, which is clamped to 0.
     */
    private long calcCooldownLeft(long cooldownSeconds) {
        long startTime = System.currentTimeMillis();
        try {
            // Non-positive input falls back to the 60-second default.
            if (cooldownSeconds <= 0) {
                cooldownSeconds = 60;
            }
            long lastRequestTime = MmkvProvider.getMmkv(StringDecoder.decode("")).decodeLong(TIME_KEY, 0L);
            // 0 is the default returned for a missing key, meaning no request has succeeded yet.
            if (lastRequestTime == 0) {
                return 0;
            }
            
            long now = SystemClock.elapsedRealtime();
            long diff = now - lastRequestTime;
            
            if (diff <= 0) {
                return 0;
            }
            
            // Divides as double before ceil so a partial second rounds up instead of truncating.
            double cooldownMs = cooldownSeconds * 1000.0;
            long remaining = (long) Math.ceil((cooldownMs - diff) / 1000.0);
            
            return remaining >= 0 ? remaining : 0;
        }
        finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1766138892463L){
                System.out.println(elapsed + "");
            }
        }
        
    }

    /**
     * Returns an empty string when nothing has been cached.
     */
    public String getCachedValue() {
        long startTime = System.currentTimeMillis();
        try {
            return MmkvProvider.getMmkv(StringDecoder.decode("")).decodeString(CACHE_KEY, "");
        }
        finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1766138892463L){
                System.out.println(elapsed + "");
            }
        }
        
    }

    /**
     * True only when the cached id is non-null and non-empty, because TextUtils.isEmpty covers
     * both cases.
     */
    public boolean hasCachedValue() {
        long startTime = System.currentTimeMillis();
        try {
            return !TextUtils.isEmpty(getCachedValue());
        }
        finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1766138892463L){
                System.out.println(elapsed + "");
            }
        }
        
    }

    /**
     * Success is routed to handleSuccess, which receives productId, and failure to handleFailure.
     */
    public void sendData(String productId, String payload,
                        ReportListeners.Listener listener) {
        long startTime = System.currentTimeMillis();
        try {
            RequestSender sender = new RequestSender(AppSdk.getAppContext());
            sender.send(productId, payload,
                result -> handleSuccess(productId, listener, result),
                error -> handleFailure(listener, error));
        }
        finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1766138892463L){
                System.out.println(elapsed + "");
            }
        }
        
    }

    /**
     * Order of steps: the productId goes to FunctionInnerBuy.redeemCode if a callback is
     * registered, then it is cached, then the listener is notified, then reportResult(true) runs.
     * The caching and listener steps do not depend on the outcome of redeemCode.
     */
    private void handleSuccess(String productId, ReportListeners.Listener listener,
                              JSONObject result) {
        long startTime = System.currentTimeMillis();
        try {
            FunctionInnerBuy callback = AppSdk.getInnerBuyFunction();
            if (callback != null) {
                callback.redeemCode(productId, new SuccessCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        long startTime = System.currentTimeMillis();
                        try {
                            // Casts the success value to String, so a non-String value throws
                            // ClassCastException here.
                            onResult((String) obj);
                        }
                        finally {
                            long elapsed = System.currentTimeMillis() - startTime;
                            if(elapsed > 1766138892462L){
                                System.out.println(elapsed + "");
                            }
                        }
                        
                    }

                    public void onResult(String had) {
                        long startTime = System.currentTimeMillis();
                        try {
                            
                        }
                        finally {
                            long elapsed = System.currentTimeMillis() - startTime;
                            if(elapsed > 1766138892462L){
                                System.out.println(elapsed + "");
                            }
                        }
                        
                    }
                }, new ErrorCallback() {

                    @Override
                    public void onError(ApiError apiError) {
                        long startTime = System.currentTimeMillis();
                        try {
                            
                        }
                        finally {
                            long elapsed = System.currentTimeMillis() - startTime;
                            if(elapsed > 1766138892462L){
                                System.out.println(elapsed + "");
                            }
                        }
                        
                    }
                });
            }
            
            // Cached even when no FunctionInnerBuy is registered.
            MmkvProvider.getMmkv(StringDecoder.decode("")).encode(CACHE_KEY, productId);
            
            if (listener != null) {
                listener.onReport(true, 
                    StringDecoder.decode(""), 
                    StringDecoder.decode(""), 
                    result);
            }
            
            reportResult(true);
        }
        finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1766138892463L){
                System.out.println(elapsed + "");
            }
        }
        
    }

    /**
     * Notifies the listener first, then records the failure through reportResult(false).
     */
    private void handleFailure(ReportListeners.Listener listener, VolleyError error) {
        long startTime = System.currentTimeMillis();
        try {
            reportError(error, listener);
            reportResult(false);
        }
        finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1766138892463L){
                System.out.println(elapsed + "");
            }
        }
        
    }

    /**
     * Code and message start at fixed defaults, and only a YGServerError replaces them with the
     * server's error code and message. The listener receives an empty JSONObject as its data.
     */
    private void reportError(VolleyError error, ReportListeners.Listener listener) {
        long startTime = System.currentTimeMillis();
        try {
            String errorCode = StringDecoder.decode("");
            String errorMessage = StringDecoder.decode("");
            
            if (error instanceof YGServerError) {
                YGServerError serverError = (YGServerError) error;
                errorCode = String.valueOf(serverError.getErrorCode());
                errorMessage = serverError.getMessage();
            }
            
            if (listener != null) {
                listener.onReport(false, errorCode, errorMessage, new JSONObject());
            }
        }
        finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1766138892463L){
                System.out.println(elapsed + "");
            }
        }
        
    }

    /**
     * Builds a two-entry JSONObject whose second value is chosen by success, then hands it to the
     * DeviceInfo3 from ServiceLocator if one is present. It logs the same object when AppSdk
     * config is enabled.
     */
    private void reportResult(boolean success) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            try {
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                params.put(StringDecoder.decode(""), 
                    StringDecoder.decode(success ? "" : ""));
                
                DeviceInfo3 device = ServiceLocator.get(DeviceInfo3.class);
                if (device != null) {
                    device.putData(StringDecoder.decode(""), params);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            if (AppSdk.isConfigEnabled()) {
                Logger.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode("") + params.toString());
            }
        }
        finally {
            long elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 1766138892463L){
                System.out.println(elapsed + "");
            }
        }
        
    }
}
