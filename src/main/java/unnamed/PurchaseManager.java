/*
 * Implements the purchase functions on top of a POST client: loading a version value and
 * activation code, listing orders, redeeming codes, querying order status and starting payments.
 * Version, activation code, timestamp and signature live both in fields and in an MMKV store. The
 * constructor loads them, and loadUserInfo discards them when the signature from buildSignature no
 * longer matches the stored one. Payment flows post a request, persist the returned version,
 * decrypt a payload with CryptoUtil and hand off to a service from ServiceLocator chosen by
 * payment type. Outcomes go to the caller's callbacks and to reportEvent and AdReporter2. The
 * userId field starts null and is sent by record and payment calls, so setUserId should come
 * first.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 计费管理类 */
public class PurchaseManager implements FunctionInnerBuy {

    /** API 请求方 */
    private PostApi apiClient;

    /** 上下文 */
    private Application application;

    /**
     * Version value held in memory. Any positive value makes loadUserInfo answer at once without a
     * request; 0 means nothing usable is cached.
     */
    private long cachedVersion;

    /** 缓存的激活码 */
    private String cachedCode;

    /** 用户 ID */
    private String userId;

    /** MMKV 存储 ID */
    private static final String storeId = StringDecoder.decode("");

    /** 版本数值键名 */
    private static final String versionKey = StringDecoder.decode("");

    private static final String timestampKey = StringDecoder.decode("");

    private static final String cachedVersionKey = StringDecoder.decode("");

    /** 签名键名 */
    private static final String signatureKey = StringDecoder.decode("");

    /** 缓存时间戳 */
    private long cacheTimestamp;

    /** 缓存签名 */
    private String cachedSignature;

    /**
     * Restores the cached state so loadUserInfo can answer without a request. Version defaults to
     * 0 and code to an empty string, so a fresh store starts with no cache. The timestamp and
     * signature use MMKV's no-default reads, giving 0 and null when absent.
     */
    public PurchaseManager(Application application) {
        this.application = application;
        this.apiClient = new PostApi(application);
        MMKV pref = MmkvProvider.getMmkv(StringDecoder.decode(""));
        cachedVersion = pref.decodeLong(StringDecoder.decode(""), 0);
        cacheTimestamp = pref.decodeLong(StringDecoder.decode(""));
        cachedCode = pref.decodeString(StringDecoder.decode(""), "");
        cachedSignature = pref.decodeString(StringDecoder.decode(""));
    }

    /**
     * Resolution order: invalidate on a signature change, then answer from a positive cached
     * version, then from a recent timestamp, and only otherwise call the server.
     */
    @Override
    public void loadUserInfo(SuccessCallback<UserInfo> callback) {

        // 检查签名是否变化
        if (!TextUtils.isEmpty(cachedSignature)) {
            // The signature is rebuilt from current device, channel and config values. A mismatch
            // clears the whole store and zeroes the fields, so the checks below fall through to a
            // request. When no signature was ever stored, this check is skipped.
            String currentSignature = buildSignature();
            if (!currentSignature.equals(cachedSignature)) {
                clearCache();
                cachedVersion = 0;
                cachedCode = "";
                cacheTimestamp = 0;
            }
        }

        // 有缓存数据，直接返回
        if (cachedVersion > 0) {
            // A positive version is served with no expiry check; only a signature change removes
            // it.
            UserInfo userData = new UserInfo();
            userData.setVersion(cachedVersion);
            userData.setActiveCode(cachedCode);
            callback.onSuccess(userData);
        } else {
            // 检查缓存时间戳
            if (cacheTimestamp > 0 && TimeUtils2.isWithinPeriod(System.currentTimeMillis(), cacheTimestamp)) {
                UserInfo userData = new UserInfo();
                userData.setVersion(cachedVersion);
                userData.setActiveCode(cachedCode);
                callback.onSuccess(userData);
            } else {
                this.apiClient.postEmpty(new ApiResponse.ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The code string and the version number are read from the response under
                        // separate keys; optString and optLong give an empty string and 0 when a
                        // key is missing.
                        String versionStr = response.optString(StringDecoder.decode(""));
                        long version = response.optLong(StringDecoder.decode(""));
                        // A particular marker string from the server is turned into an empty code,
                        // so redeemCode later sees no cached code.
                        if (StringDecoder.decode("").equals(versionStr)) {
                            versionStr = "";
                        }
                        UserInfo userData = new UserInfo();
                        userData.setVersion(version);
                        userData.setActiveCode(versionStr);
                        // Fields are set before persisting. The current signature is stored with
                        // them so the next loadUserInfo compares against the values at fetch time.
                        setCachedVersion(version);
                        setCachedCode(versionStr);
                        setCacheTimestamp(System.currentTimeMillis());
                        MMKV pref = MmkvProvider.getMmkv(StringDecoder.decode(""));
                        pref.encode(StringDecoder.decode(""), version);
                        pref.encode(StringDecoder.decode(""), versionStr);
                        pref.encode(StringDecoder.decode(""), getCacheTimestamp());
                        pref.encode(StringDecoder.decode(""), getSignature());
                        callback.onSuccess(userData);
                    }
                }, new ApiResponse.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure still reaches onSuccess, with version 0 and an empty
                        // code. Nothing is stored, so the next call sends a new request.
                        UserInfo userData = new UserInfo();
                        userData.setVersion(0);
                        userData.setActiveCode("");
                        callback.onSuccess(userData);
                    }
                });
            }
        }
    }

    /** 获取所有订单 */
    @Override
    public void fetchAllOrders(final SuccessCallback<JSONArray> callback, final ErrorCallback errCallback) {
        // A null id asks postWithId for the unfiltered list.
        fetchOrders(null, callback, errCallback);
    }

    /**
     * 获取订单
     *
     * @param userId  查询参数，可为 null
     * @param callback  请求成功时的回调
     * @param errCallback  请求失败时的回调
     */
    @Override
    public void fetchOrders(String userId, final SuccessCallback<JSONArray> callback, final ErrorCallback errCallback) {
        this.apiClient.postWithId(userId, new ApiResponse.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A response without the expected array is turned into ApiError -1 instead of
                // passing null to the caller.
                JSONArray data = response.optJSONArray(StringDecoder.decode(""));
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    ApiError apiError = new ApiError(-1, StringDecoder.decode(""));
                    errCallback.onError(apiError);
                }
            }
        }, new ApiResponse.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errCallback.onError(ApiError.fromVolleyError(error));
            }
        });
    }

    /** 获取用户订单记录 */
    @Override
    public void fetchUserRecords(final SuccessCallback<JSONArray> callback, final ErrorCallback errCallback) {
        // Sends the userId field, not a parameter, so it is null until setUserId has run.
        this.apiClient.postTokenRequest(userId, new ApiResponse.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray data = response.optJSONArray(StringDecoder.decode(""));
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    ApiError apiError = new ApiError(-1, StringDecoder.decode(""));
                    errCallback.onError(apiError);
                }
            }
        }, new ApiResponse.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errCallback.onError(ApiError.fromVolleyError(error));
            }
        });
    }

    /**
     * 设置用户 ID
     *
     * @param userId 用户 ID
     */
    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取用户 ID
     *
     * @return 用户 ID
     */
    @Override
    public String getUserId() {
        return userId;
    }

    /**
     * 兑换激活码
     *
     * @param activeCode  激活码
     * @param callback  请求成功时的回调
     * @param errCallback  请求失败时的回调
     */
    @Override
    public void redeemCode(String activeCode, final SuccessCallback<String> callback, final ErrorCallback errCallback) {
        // 激活码为空，返回错误
        if (TextUtils.isEmpty(activeCode)) {
            // errCallback is null-checked only on this path; the later paths call it directly.
            if (errCallback != null) {
                errCallback.onError(new ApiError(-1, StringDecoder.decode("")));
            }
            return;
        }

        // 有缓存激活码，直接返回
        if (!TextUtils.isEmpty(cachedCode)) {
            // Once a code is cached, redemption is decided locally. The same code succeeds without
            // a request; any other code fails with code 2, the same code the server uses for
            // status 2. A different code can only be tried after the cache is cleared.
            if (cachedCode.equals(activeCode)) {
                callback.onSuccess(StringDecoder.decode(""));
            } else {
                ApiError error = new ApiError(2, StringDecoder.decode(""));
                errCallback.onError(error);
            }
            return;
        }

        this.apiClient.postOptionalText(activeCode, new ApiResponse.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // 获取状态码
                int statusCode = response.optInt(StringDecoder.decode(""));

                // 根据状态码处理
                switch (statusCode) {
                    // Server status mapping: 1 is success; 2 and 3 keep their numbers as error
                    // codes; 0 and any unknown status become error 0.
                    case 0:
                        errCallback.onError(new ApiError(0, StringDecoder.decode("")));
                        break;
                    case 1:
                        // 激活码兑换成功，缓存激活码
                        setCachedCode(activeCode);
                        // The code is also persisted, so a later constructor reloads it and the
                        // local short-circuit above applies across restarts.
                        MMKV pref = MmkvProvider.getMmkv(StringDecoder.decode(""));
                        pref.encode(StringDecoder.decode(""), activeCode);
                        callback.onSuccess(StringDecoder.decode(""));
                        break;
                    case 2:
                        errCallback.onError(new ApiError(2, StringDecoder.decode("")));
                        break;
                    case 3:
                        errCallback.onError(new ApiError(3, StringDecoder.decode("")));
                        break;
                    default:
                        errCallback.onError(new ApiError(0, StringDecoder.decode("")));
                        break;
                }
            }
        }, new ApiResponse.ErrorListener() {
            // Transport failures use code 500 with Volley's message, not ApiError.fromVolleyError
            // as the other requests do.
            @Override
            public void onErrorResponse(VolleyError error) {
                // 请求失败，返回错误
                errCallback.onError(new ApiError(500, error.getMessage()));
            }
        });
    }

    /**
     * 订单状态
     *
     * @param orderId  订单号
     * @param callback  请求成功时的回调
     * @param errCallback  请求失败时的回调
     */
    @Override
    public void queryOrderStatus(String orderId, final SuccessCallback<OrderStatus> callback, final ErrorCallback errCallback) {
        this.apiClient.postOptionalParam(orderId, new ApiResponse.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // fastjson maps the whole response onto OrderStatus; a null result becomes
                // ApiError -1.
                OrderStatus orderStatus = JSON.parseObject(response.toString(), OrderStatus.class);
                if (orderStatus != null) {
                    callback.onSuccess(orderStatus);
                } else {
                    ApiError apiError = new ApiError(-1, StringDecoder.decode(""));
                    errCallback.onError(apiError);
                }
            }
        }, new ApiResponse.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errCallback.onError(ApiError.fromVolleyError(error));
            }
        });
    }

    /**
     * 请求支付
     *
     * @param PurchaseReq 支付请求
     * @param callback 请求成功时的回调
     * @param errCallback 请求失败时的回调
     */
    @Override
    public void requestPayment(final PayRequest PurchaseReq, SuccessCallback<PayResult> callback, final ErrorCallback errCallback) {
        // Payment is refused before any request unless a package, checked through
        // AppPackageHelper, is installed.
        if (!AppPackageHelper.isPackageInstalled(application, StringDecoder.decode(""))) {
            errCallback.onError(new ApiError(-1, StringDecoder.decode("")));
            return;
        }

        // 请求支付
        this.apiClient.postCounted(userId, PurchaseReq.getProductId(), 2, new ApiResponse.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    errCallback.onError(new ApiError(-1, StringDecoder.decode("")));
                    return;
                }
                // The first field is decrypted and opened through PayAuthService.openUrl. The
                // caller's PayResult gets the second string field, not the decrypted value.
                String encodedOrderId = response.optString(StringDecoder.decode(""));
                String versionStr = response.optString(StringDecoder.decode(""));
                long version = response.optLong(StringDecoder.decode(""));

                // 缓存并持久化数值
                persistVersion(version);
                try {
                    final String orderId = CryptoUtil.decrypt(encodedOrderId);
                    final PayAuthService payBridge = ServiceLocator.get(PayAuthService.class);
                    payBridge.openUrl(AppSdk.getAppContext(), orderId);
                    PayResult state = new PayResult();
                    state.setOrderId(versionStr);
                    callback.onSuccess(state);
                } catch (Exception e) {
                    e.printStackTrace();
                    errCallback.onError(new ApiError(-1, StringDecoder.decode("")));
                }
            }
        }, new ApiResponse.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errCallback.onError(ApiError.fromVolleyError(error));
            }
        });
    }

    /**
     * 在当前顶层 Activity 上以类型 1 开始支付
     *
     * @param purchaseReq  支付请求
     * @param callback  请求成功时的回调
     * @param errCallback  请求失败时的回调
     */
    @Override
    public void startPaymentOnTopActivity(PayRequest purchaseReq, SuccessCallback<PayResult> callback, ErrorCallback errCallback) {
        // Uses whatever activity ActivityUtils reports as top at call time, with type 1.
        startPayment(ActivityUtils.getTopActivity(), 1, purchaseReq, callback, errCallback);
    }

    /**
     * 开始支付
     *
     * @param purchaseType  支付类型，只接受 0、1、2、4，0 按 1 处理
     * @param purchaseReq  支付请求
     * @param successCallback  请求成功时的回调
     * @param errCallback  请求失败时的回调
     */
    @Override
    public void startPayment(final Activity activity, int purchaseType, PayRequest purchaseReq, final SuccessCallback<PayResult> successCallback, final ErrorCallback errCallback) {
        // 参数类型有效性检查
        if (purchaseType != 0
                && purchaseType != 1
                && purchaseType != 2
                && purchaseType != 4) {
            // Types outside 0, 1, 2 and 4 fail before any request is sent.
            errCallback.onError(new ApiError(-1, StringDecoder.decode("")));
            return;
        }
        // 类型 0 按类型 1 处理
        final int reqType = purchaseType == 0 ? 1 : purchaseType;
        // Example: type 0 becomes reqType 1, goes to the server as 1 and is routed to purchase;
        // type 4 still sends the request but ends in rejectPurchase.
        final String skuId = purchaseReq.getProductId();
        // 请求支付
        this.apiClient.postPagedQuery(userId, skuId, purchaseReq.getPayParams(), reqType, purchaseReq.getRemark(), new ApiResponse.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    errCallback.onError(new ApiError(-1, StringDecoder.decode("")));
                    return;
                }
                // 订单号
                String encodedOrderId = response.optString(StringDecoder.decode(""));
                // Only this second field is decrypted. It becomes the SKU for purchase or the
                // payment data for showRewardedAd, while the order id is passed on as received.
                String encryptedData = response.optString(StringDecoder.decode(""));
                long versionNum = response.optLong(StringDecoder.decode(""));

                // As in requestPayment, the version is saved before decryption can fail.
                persistVersion(versionNum);
                try {
                    final String productData = CryptoUtil.decrypt(encryptedData);
                    // reqType can only be 1, 2 or 4 here, so exactly one branch runs.
                    if (reqType == 1) {
                        purchase(encodedOrderId, productData, reqType, successCallback, errCallback);
                    } else if (reqType == 2) {
                        showRewardedAd(activity, encodedOrderId, reqType, productData, successCallback, errCallback);
                    } else if (reqType == 4) {
                        rejectPurchase(activity, encodedOrderId, skuId, reqType, successCallback, errCallback);
                    }
                } catch (Exception e) {
                    // Decryption and dispatch failures are reported with code -1 before the caller
                    // is told.
                    AdReporter2.reportCode(-1, StringDecoder.decode(""));
                    errCallback.onError(new ApiError(-1, StringDecoder.decode("")));
                }
            }
        }, new ApiResponse.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ApiError innerError = ApiError.fromVolleyError(error);
                // The reported text is a fixed prefix followed by the error's message.
                AdReporter2.reportCode(innerError.getCode(), StringDecoder.decode("") + innerError.getMessage());
                errCallback.onError(innerError);
            }
        });
    }

    /** 持久化版本数值 */
    private void persistVersion(long version) {
        saveCachedVersion(version);
    }

    /** 缓存并保存版本数值及当前签名 */
    private void saveCachedVersion(long version) {
        // 内存缓存
        cachedVersion = version;
        // Only the version and the signature are written. The code and timestamp keys keep their
        // old values, and a positive version is then served from memory by loadUserInfo.
        MMKV pref = MmkvProvider.getMmkv(storeId);
        pref.encode(versionKey, version);
        pref.encode(signatureKey, getSignature());
    }

    /** 设置缓存的版本数值 */
    private void setCachedVersion(long version) {
        cachedVersion = version;
    }

    /** 设置缓存的激活码 */
    private void setCachedCode(String activationCode) {
        cachedCode = activationCode;
    }

    /** 获取签名 */
    private String getSignature() {
        return buildSignature();
    }

    /** 设置缓存时间戳 */
    private void setCacheTimestamp(long timestamp) {
        cacheTimestamp = timestamp;
    }

    /** 获取缓存时间戳 */
    private long getCacheTimestamp() {
        return cacheTimestamp;
    }

    /** 构建签名 */
    private String buildSignature() {
        // The signature is the plain concatenation of a device parameter, the channel and a config
        // value. A change in any of them, such as a different channel, yields a different string
        // and makes loadUserInfo clear the store.
        final JSONObject params = DeviceInfoHelper.buildParams(application);
        String deviceParam = params.optString(StringDecoder.decode(""));
        String channelId = AppSdk.getChannel();
        String appId = AppSdk.getConfig().getMaxRetry();
        return deviceParam + channelId + appId;
    }

    /** 清除缓存 */
    private void clearCache() {
        // clearAll removes every key in the store, including the persisted activation code, not
        // only the version.
        MmkvProvider.getMmkv(storeId).clearAll();
    }

    /**
     * 类型 1 的支付
     *
     * @param orderId  订单号
     * @param skuId  支付数据
     * @param version  支付类型
     * @param callback  请求成功时的回调
     * @param errCallback  请求失败时的回调
     */
    private void purchase(final String orderId, String skuId, final int version, final SuccessCallback<PayResult> callback, final ErrorCallback errCallback) {
        // Uses the application context, unlike type 2, which needs the activity.
        ServiceLocator.get(PayService.class).purchase(this.application, skuId, new PayResultCallback() {
            @Override
            public void onSuccess() {
                AdReporter2.reportMessage(orderId);
                PayResult state = new PayResult();
                state.setOrderId(orderId);
                callback.onSuccess(state);
                // The event is sent after the caller's callback, with 200 marking success.
                reportEvent(orderId, version, 200, StringDecoder.decode(""));
            }

            @Override
            public void onFailure(int code, String message) {
                // Failures go to AdReporter2, the caller and reportEvent, in that order, carrying
                // the provider's code and message unchanged.
                AdReporter2.reportCode(code, message);
                errCallback.onError(new ApiError(code, message));
                reportEvent(orderId, version, code, message);
            }
        });
    }

    /**
     * 类型 2 的支付
     *
     * @param orderId  订单号
     * @param version  支付类型
     * @param adId  支付数据
     * @param callback  请求成功时的回调
     * @param errCallback  请求失败时的回调
     */
    private void showRewardedAd(Activity activity, final String orderId, final int version, String adId, final SuccessCallback<PayResult> callback, final ErrorCallback errCallback) {
        PayAuthService bridge = ServiceLocator.get(PayAuthService.class);
        // The decrypted payment data and the order id are handed to PayAuthService along with the
        // activity.
        bridge.pay(activity, adId, orderId, new PayResultCallback() {
            @Override
            public void onSuccess() {
                AdReporter2.reportMessage(orderId);
                PayResult state = new PayResult();
                state.setOrderId(orderId);
                callback.onSuccess(state);
                // 成功后上报
                reportEvent(orderId, version, 200, StringDecoder.decode(""));
            }

            @Override
            public void onFailure(int code, String message) {
                AdReporter2.reportCode(code, message);
                errCallback.onError(new ApiError(code, message));
                // 失败后上报
                reportEvent(orderId, version, code, message);
            }
        });
    }

    /**
     * 类型 4 的支付，直接返回错误
     *
     * @param orderId  订单号
     * @param sceneId  商品 ID
     * @param version  支付类型
     * @param callback  请求成功时的回调
     * @param errCallback  请求失败时的回调
     */
    private void rejectPurchase(Activity activity, String orderId, String sceneId, int version,
                              final SuccessCallback<PayResult> callback, final ErrorCallback errCallback) {
        // Every argument is ignored; type 4 always ends in ApiError -1 after its server request.
        errCallback.onError(new ApiError(-1, StringDecoder.decode("")));
    }

    /** 事件上报 */
    private void reportEvent(String orderId, int version, int success, String errMsg) {
        // A JSONException is only logged. Fields not yet added are skipped, and the partly filled
        // object is still sent.
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), orderId);
            obj.put(StringDecoder.decode(""), version);
            obj.put(StringDecoder.decode(""), success);
            obj.put(StringDecoder.decode(""), errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is handed to the DeviceInfo3 service under a fixed name.
        ServiceLocator.get(DeviceInfo3.class).putData(
                StringDecoder.decode(""),
                obj);
    }
}
