/*
 * Handles Alipay payments and account authorization, and reports each step's status. For payments,
 * pay moves the blocking PayTask call onto TaskExecutor and hands the result map to the UI thread,
 * where the callback gets success or a numeric failure and failed results may be posted through
 * payRepository. For login, a user already known to AccountService succeeds at once; otherwise a
 * server call supplies an auth URL, AuthTask runs on a worker thread, and the result leads to an
 * order request, sometimes after one more server call, which finally stores the user ID.
 * initialize must run before any request because it creates payRepository, and lastRequestTime
 * throttles login requests.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayManager extends BasePayHandler implements PayAuthService {
    
    /**
     * Tag for the Logger.logInfo calls in the login and order paths.
     */
    private static final String TAG = StringDecoder.decode("");
    /**
     * Null until initialize runs; every server call in the login flow, and the posting of failed
     * payment results, goes through this sender.
     */
    private JsonRequestSender payRepository;   
    /**
     * Time in milliseconds when the last login request was sent, or 0 if none has been sent yet;
     * only requestLoginInfo reads or writes it.
     */
    private long lastRequestTime;

    /**
     * The sender is built from the inherited application field, which is read only after the base
     * class has been initialized with app. Each method here ends with the same timing check, which
     * prints the elapsed milliseconds only above a fixed threshold and changes no state.
     */
    @Override
    public void initialize(Application app) {
        long startTime = System.currentTimeMillis();
        super.initialize(app);
        payRepository = new JsonRequestSender(application);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because ctx may be a non-Activity context, and Android
     * requires a new task to start an activity from such a context.
     */
    @Override
    public void openUrl(Context ctx, String url) {
        long startTime = System.currentTimeMillis();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(StringDecoder.decode(""), uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * When a user is already logged in, the callback fires synchronously on the calling thread
     * with the stored Alipay user ID, and no network request is made.
     */
    @Override
    public void login(Activity activity, final boolean isFinanceAuth, final PayCallback3 cb) {
        long startTime = System.currentTimeMillis();
        AccountService accSvc = ServiceLocator.get(AccountService.class);
        if (accSvc.isUserLoggedIn()) {
            // The success report carries the stored user ID and no order ID, so reportPayResult
            // leaves out the order key.
            reportPayResult(true, StringDecoder.decode(""), accSvc.getUserInfo().getAliUserId(), null);
            final PayResult loginResult = new PayResult();
            loginResult.setUserId(accSvc.getUserInfo().getAliUserId());
            cb.onSuccess(loginResult);
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if(elapsed > 1766138886222L)
            {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Otherwise the result arrives later, through the server request and the SDK flow started
        // by requestLoginInfo.
        requestLoginInfo(activity, isFinanceAuth, cb);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns before any callback fires, because payWithSdk waits on PayTask.payV2 and therefore
     * runs on TaskExecutor.
     */
    @Override
    public void pay(Activity activity, String orderInfo, String orderId, PayResultCallback callback) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> payWithSdk(activity, orderInfo, callback, orderId));
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    private void payWithSdk(final Activity activity, final String orderInfo, final PayResultCallback callback, final String orderId) {
        long startTime = System.currentTimeMillis();
        try {
            // the Alipay SDK may be missing at runtime
            Class.forName(StringDecoder.decode(""));
            // Runs on the worker thread. The returned map is read only inside the UI-thread
            // runnable below.
            final Map<String, String> payResult = new PayTask(activity).payV2(orderInfo, true);
            MainThreadExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long runStartTime = System.currentTimeMillis();
                    if (payResult != null) {
                        String resultStatus = payResult.get(StringDecoder.decode(""));
                        String memo = payResult.get(StringDecoder.decode(""));
                        // Only an exact match with the success status string counts as success,
                        // and a successful payment is not reported further.
                        if (StringDecoder.decode("").equals(resultStatus)) {
                            callback.onSuccess();
                        } else {
                            try {
                                // A numeric status becomes the failure code; for example, "6001"
                                // gives onFailure(6001, memo). A null or non-numeric status makes
                                // parseInt throw, which yields code 500 instead.
                                int statusCode = Integer.parseInt(resultStatus);
                                callback.onFailure(statusCode, memo);
                            } catch (Exception e) {
                                callback.onFailure(500, StringDecoder.decode(""));
                            }
                            try {
                                // Runs after the failure callback, for every non-success status,
                                // and passes another field of the SDK map on to handlePayResult.
                                AlipayManager.dispatchPayResult(AlipayManager.this,
                                        payResult.get(StringDecoder.decode("")), orderId);
                            } catch (Exception ignored) {
                                // reporting must not affect the callback
                            }
                        }
                    } else {
                        // A null map from the SDK is reported as code 502.
                        callback.onFailure(502, StringDecoder.decode(""));
                    }
                    long runEndTime = System.currentTimeMillis();
                    long runElapsed = runEndTime - runStartTime;
                    if(runElapsed > 1766138886221L)
                    {
                        System.out.println(runElapsed + "");
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            // Unlike the outcomes above, this failure callback runs on the worker thread, not the
            // UI thread.
            callback.onFailure(501, StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Posts a failed payment result to the server. A null or empty string is skipped. The string
     * must parse as JSON holding a nested object with a string field; if either is missing, the
     * JSONException is printed and nothing is sent. A status equal to the constant is not sent.
     */
    private void handlePayResult(String payResult, String orderId) {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(payResult)) {
            try {
                String status = new JSONObject(payResult)
                        .getJSONObject(StringDecoder.decode(""))
                        .getString(StringDecoder.decode(""));
                if (!StringDecoder.decode("").equals(status)) {
                    payRepository.submitPairRequest(payResult, orderId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static entry point that lets the anonymous runnable in payWithSdk reach the private
     * handlePayResult; it runs synchronously on the caller's thread.
     */
    public static void dispatchPayResult(AlipayManager manager, String payResult, String orderId) {
        long startTime = System.currentTimeMillis();
        manager.handlePayResult(payResult, orderId);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Sends at most one login request per second. For example, with a first call at t=0,
     * lastRequestTime is 0 and the request goes out; a second call at t=400 ms sees 400 < 1000,
     * logs, and returns without ever invoking cb.
     */
    private void requestLoginInfo(final Activity activity, final boolean isFinanceAuth, final PayCallback3 cb) {
        long startTime = System.currentTimeMillis();
        // ignore repeated requests within one second
        if (lastRequestTime != 0 && System.currentTimeMillis() - lastRequestTime < 1000) {
            Logger.logInfo(TAG, StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if(elapsed > 1766138886222L)
            {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The timestamp is set before the request goes out, so the one-second window counts from
        // sending, not from the reply.
        lastRequestTime = System.currentTimeMillis();
        // On success the JSON goes to handleLoginResponse; on a Volley error the flow goes to
        // onRequestError, which reports a generic failure.
        payRepository.postSingleWithListener(json -> handleLoginResponse(isFinanceAuth, activity, cb, json),
            error -> onRequestError(cb, error));
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * A null response, or one without the URL key, fails through notifyFailure. Otherwise the
     * URL-decoded value gets one of two suffixes, chosen by isFinanceAuth, unless it already
     * contains the marker substring.
     */
    private void handleLoginResponse(boolean isFinanceAuth, Activity activity, PayCallback3 cb, JSONObject response) {
        long startTime = System.currentTimeMillis();
        try {
            if(response != null && response.has(StringDecoder.decode(""))) {
                String alipayUrl = UrlCodec.decodeUrl(response.getString(StringDecoder.decode("")));
                if(!alipayUrl.contains(StringDecoder.decode(""))) {
                    if(isFinanceAuth) {
                        alipayUrl = alipayUrl + StringDecoder.decode("");
                    } else {
                        alipayUrl = alipayUrl + StringDecoder.decode("");
                    }
                }
                // optString returns an empty string when the key is missing, so the user ID passed
                // on may be empty rather than null.
                runAuthTask(activity, alipayUrl, response.optString(StringDecoder.decode("")), cb);
            } else {
                notifyFailure(StringDecoder.decode(""), cb);
            }
        } catch(JSONException e) {
                e.printStackTrace();
                notifyFailure(StringDecoder.decode(""), cb);
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Moves authWithSdk off the calling thread, because AuthTask.authV2 waits for the user.
     */
    private void runAuthTask(final Activity activity, final String authUrl, final String userId, final PayCallback3 cb) {
        long startTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> authWithSdk(activity, authUrl, cb, userId));
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs on a TaskExecutor thread. It reports status 1 before the auth call, with a message that
     * depends on whether a URI handler is available, then blocks in authV2 and handles the outcome
     * on the UI thread.
     */
    private void authWithSdk(Activity activity, String authUrl, final PayCallback3 cb, final String userId) {
        long startTime = System.currentTimeMillis();
        try {
            // the Alipay SDK may be missing at runtime
            Class.forName(StringDecoder.decode(""));
            if (AppPackageHelper.isUriHandlerAvailable(activity.getApplicationContext())) {
                reportStatus(1, StringDecoder.decode(""), null, null);
            } else {
                reportStatus(1, StringDecoder.decode(""), null, null);
            }
            final Map<String, String> authResult = new AuthTask(activity).authV2(authUrl, true);
            MainThreadExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long runStartTime = System.currentTimeMillis();
                    // ParsedConfig wraps the SDK result map; its accessors supply the result code,
                    // order ID, open ID, user value and session token used below.
                    ParsedConfig configResult = new ParsedConfig(authResult, true);
                    String resultCode = configResult.getKeyId();
                    Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + resultCode);
                    if (StringDecoder.decode("").equals(resultCode)) {
                        String alipayOrderId = configResult.getPathValue();
                        String alipayOpenId = configResult.getHostValue();
                        // With a non-empty open ID the order request starts directly. Otherwise
                        // the server is asked first, and onPaymentResponse then supplies the order
                        // and user IDs.
                        if (!TextUtils.isEmpty(alipayOpenId)) {
                            AlipayManager.startPaymentOrder(AlipayManager.this, alipayOrderId, alipayOpenId, cb);
                        } else {
                            AlipayManager.fetchAuthInfo(AlipayManager.this, userId, configResult.getUserValue(), cb);
                        }    
                    } else {
                        // The callback receives only a prefix plus the code, while the status
                        // report also includes the session token through the format string.
                        String failureMsg = String.format(StringDecoder.decode(""), resultCode, configResult.getSessionToken());
                        cb.onFailure(StringDecoder.decode("") + resultCode);
                        AlipayManager.reportStatusAsync(AlipayManager.this, 3, failureMsg, null, null);
                    }
                    long runEndTime = System.currentTimeMillis();
                    long runElapsed = runEndTime - runStartTime;
                    if(runElapsed > 1766138886221L)
                    {
                        System.out.println(runElapsed + "");
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            // The missing-SDK failure is posted to the UI thread here, so cb is always called on
            // the UI thread in the auth path.
            MainThreadExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long runStartTime = System.currentTimeMillis();
                    String missingSdkMsg = StringDecoder.decode("");
                    cb.onFailure(missingSdkMsg);
                    AlipayManager.reportStatusAsync(AlipayManager.this, 3, missingSdkMsg, null, null);
                    long runEndTime = System.currentTimeMillis();
                    long runElapsed = runEndTime - runStartTime;
                    if(runElapsed > 1766138886222L)
                    {
                        System.out.println(runElapsed + "");
                    }
                }
            });
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The Volley error details are dropped; the caller only sees the fixed failure message.
     */
    private void onRequestError(PayCallback3 cb, VolleyError error) {
        long startTime = System.currentTimeMillis();
        notifyFailure(StringDecoder.decode(""), cb);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Second server step, used when the auth result has no open ID. A response goes to
     * onPaymentResponse and an error goes to onAuthError.
     */
    private void requestAuthInfo(String userId, String openId, final PayCallback3 cb) {
        long startTime = System.currentTimeMillis();
        payRepository.postPairWithAltPath(userId, openId, json -> onPaymentResponse(cb, json),
            error -> onAuthError(cb, error));
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static wrapper that lets the auth runnable call the private requestAuthInfo; it runs
     * synchronously.
     */
    public static void fetchAuthInfo(AlipayManager manager, String userId, String openId, PayCallback3 cb) {
        long startTime = System.currentTimeMillis();
        manager.requestAuthInfo(userId, openId, cb);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reports status 2 with both IDs before sending. On success, onLoginInfoReceived completes the
     * login with these same IDs; on error, onPaymentError reports a failure.
     */
    private void fetchPaymentOrder(String alipayOrderId, String userId, PayCallback3 cb) {
        long startTime = System.currentTimeMillis();
        reportStatus(2, StringDecoder.decode(""), userId, alipayOrderId);
        payRepository.postPairWithListener(alipayOrderId, userId,
            json -> onLoginInfoReceived(userId, cb, alipayOrderId, json),
            error -> onPaymentError(cb, userId, alipayOrderId, error));
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static wrapper used by the auth runnable to reach the private fetchPaymentOrder; it runs
     * synchronously.
     */
    public static void startPaymentOrder(AlipayManager manager, String alipayOrderId, String userId, PayCallback3 cb) {
        long startTime = System.currentTimeMillis();
        manager.fetchPaymentOrder(alipayOrderId, userId, cb);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Success depends only on the request completing; the response body is not read. Storing the
     * user ID in AccountService makes the next login call take its early-return path.
     */
    private void onLoginInfoReceived(String userId, PayCallback3 cb, String orderId, JSONObject response) {
        long startTime = System.currentTimeMillis();
        ServiceLocator.get(AccountService.class).setAliUserId(userId);
        PayResult finalResult = new PayResult();
        finalResult.setUserId(userId);
        cb.onSuccess(finalResult);
        String payHost = StringDecoder.decode("");
        Logger.logInfo(TAG, payHost);
        reportPayResult(true, payHost, userId, orderId);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The Volley error text is appended to the prefix, so the callback and the failure report
     * carry the same message.
     */
    private void onPaymentError(PayCallback3 cb, String userId, String orderId, VolleyError error) {
        long startTime = System.currentTimeMillis();
        String payErr = StringDecoder.decode("") + error.toString();
        Logger.logInfo(TAG, payErr);
        cb.onFailure(payErr);
        reportPayResult(false, payErr, userId, orderId);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Missing keys give empty strings through optString. fetchPaymentOrder then still sends the
     * request, and reportStatus leaves out the empty IDs.
     */
    private void onPaymentResponse(PayCallback3 cb, JSONObject response) {
        long startTime = System.currentTimeMillis();
        if (response != null) {
            String alipayOrderString = response.optString(StringDecoder.decode(""));
            String userId = response.optString(StringDecoder.decode(""));
            fetchPaymentOrder(alipayOrderString, userId, cb);
        } else {
            String payErr = StringDecoder.decode("");
            cb.onFailure(payErr);
            reportStatus(3, payErr, null, null);
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Uses a fixed message; the Volley error details do not reach the callback or the report.
     */
    private void onAuthError(PayCallback3 cb, VolleyError error) {
        long startTime = System.currentTimeMillis();
        String authErr = StringDecoder.decode("");
        cb.onFailure(authErr);
        reportStatus(3, authErr, null, null);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The callback runs before the status-3 report, so a callback that throws prevents the report.
     */
    private void notifyFailure(String msg, PayCallback3 cb) {
        long startTime = System.currentTimeMillis();
        cb.onFailure(msg);
        reportStatus(3, msg, null, null);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds a status record for DeviceInfo3. In this class, callers pass 1 before the auth call,
     * 2 before the order request and 3 on failures. The user and order keys are added only when
     * non-empty, and the object is still sent if a put fails part way.
     */
    private void reportStatus(int status, String message, String userId, String orderId) {
        long startTime = System.currentTimeMillis();
        JSONObject statusParams = new JSONObject();
        try {
            statusParams.put(StringDecoder.decode(""), status);
            statusParams.put(StringDecoder.decode(""), message);
            statusParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
            if (!TextUtils.isEmpty(userId)) {
                statusParams.put(StringDecoder.decode(""), userId);
            }
            if (!TextUtils.isEmpty(orderId)) {
                statusParams.put(StringDecoder.decode(""), orderId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceLocator.get(DeviceInfo3.class).putData(StringDecoder.decode(""), statusParams);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs reportStatus synchronously on the caller's thread. It exists so the anonymous runnables
     * can reach the private method.
     */
    public static void reportStatusAsync(AlipayManager manager, int status, String message, String userId, String orderId) {
        long startTime = System.currentTimeMillis();
        manager.reportStatus(status, message, userId, orderId);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Same shape as reportStatus but with a boolean outcome under a separate DeviceInfo3 key. It
     * is used for the early login success, the final login success and order request errors.
     */
    private void reportPayResult(boolean isSuccess, String errorMsg, String userId, String orderId) {
          long startTime = System.currentTimeMillis();
        JSONObject payResultParams = new JSONObject();
        try {
            payResultParams.put(StringDecoder.decode(""), isSuccess);
            payResultParams.put(StringDecoder.decode(""), errorMsg);
            if (!TextUtils.isEmpty(userId)) {
                payResultParams.put(StringDecoder.decode(""), userId);
            }
            if (!TextUtils.isEmpty(orderId)) {
                payResultParams.put(StringDecoder.decode(""), orderId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceLocator.get(DeviceInfo3.class).putData(StringDecoder.decode(""), payResultParams);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if(elapsed > 1766138886222L)
        {
            System.out.println(elapsed + "");
        }
    }
}
