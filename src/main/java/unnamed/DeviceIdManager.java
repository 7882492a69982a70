/*
 * Obtains the device OAID and hands it to the SDK, either from the cached value, a
 * server-configured OaidRequest or the local MiitHelper. getOaid is the entry point. A cached id
 * is delivered at once and refreshed once in the background through startFetchOnce. An empty cache
 * starts a timed foreground fetch, whose outcome goes to sendResult and, on success, to saveOaid.
 * The id and the reported and fallback flags live in fields and in ConfigStore, so they survive
 * restarts, and the static requestStartTime marks one foreground request in flight.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdManager {
    private String oaid;
    private ConfigStore store;
    // 上报过500且当时网络可用时置位，之后不再等待获取结果
    private boolean fallback;
    /**
     * Persisted once the result event has been tracked, so later results are only logged and the
     * event goes out at most once for the stored state.
     */
    private boolean reported;
    /**
     * Guards startFetchOnce and is never cleared here, so each instance runs at most one
     * background fetch.
     */
    private boolean fetching = false;
    private static volatile DeviceIdManager instance;

    public DeviceIdManager(Context context) {
        store = new ConfigStore(context, StringDecoder.decode(""));
        // 每次启动app从本地拿一遍
        oaid = store.getString(StringDecoder.decode(""));
        reported = store.getBoolean(StringDecoder.decode(""), false);
        fallback = store.getBoolean(StringDecoder.decode(""), false);
    }

    /**
     * Double-checked lazy singleton in which the volatile field publishes the constructed instance
     * to other threads. The context is used only on the first call.
     */
    public static DeviceIdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * -1 means no foreground fetch is running. getOaid sets it to the elapsedRealtime start, and
     * sendResult measures the duration from it and then resets it.
     */
    public static long requestStartTime = -1L;

    public void getOaid(Context context, Runnable callback) {
        // 先检查内存里有没有如果有立刻回调并存，而后开始异步同步任务，不会经过发送埋点
        if(!TextUtils.isEmpty(oaid)) {
            // 立即回调
            Logger.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + oaid);
            saveOaid(oaid, callback);
            startFetchOnce(context);
            return;
        }
        // 内存为空，但是此前有尝试过，就不要再发埋点了，接下来请求服务器也别等待回调了
        if (fallback) {
            // Neither this branch nor the in-flight check below runs the callback. Callers here
            // get refreshAsync(4) instead.
            Logger.logWarn(StringDecoder.decode(""), StringDecoder.decode(""));
            AccountManager.getInstance().refreshAsync(4);
            // 异步同步oaid
            startFetchOnce(context);
            return;
        }
        // 已有请求在进行中则不再重复请求
        if (requestStartTime != -1) return;
        requestStartTime = SystemClock.elapsedRealtime();
        fetchOaid(context, false,callback);
    }

    /**
     * Returns false, so fetchOaid picks its source from the config alone.
     */
    private boolean shouldSkip() {
        return false;
    }

    private void startFetchOnce(Context context) {
        if (fetching) return;
        fetching = true;

        fetchOaid(context, true, null);
    }

    /**
     * inAsync selects background mode, where results only update oaid and the store and failures
     * are ignored. In foreground mode each outcome goes through sendResult, then success reaches
     * saveOaid and failure triggers refreshAsync(4).
     */
    private void fetchOaid(Context context, boolean inAsync, Runnable callback) {
        AdConfig4 config = AppSdk.getConfig();
        if (shouldSkip() || config == null || TextUtils.isEmpty(config.getOaidUrl())) {
            // 如果是无服务的下发渠道，单独处理；命中指定厂商时直接按失败处理
            String rawManufacturer = Build.MANUFACTURER;
            String manufacturer = rawManufacturer == null? StringDecoder.decode(""):rawManufacturer.trim();
            // A manufacturer matching either decoded name never queries MiitHelper. In foreground
            // mode it is reported as failure status 1008611.
            if (StringDecoder.decode("").equalsIgnoreCase(manufacturer) || StringDecoder.decode("").equalsIgnoreCase(manufacturer)) {
                if (!inAsync) {
                    sendResult(context, 1008611, "");
                    AccountManager.getInstance().refreshAsync(4);
                }
                return;
            }
            MiitHelper helper = new MiitHelper(new MiitHelper.OaidCallback() {
                @Override
                public void onOaid(@NonNull String id) {
                    if (inAsync) {
                        AppSdk.setAndPostEvent(id);
                        // 更新内存中的值，并存入本地
                        oaid = id;
                        store.putString(StringDecoder.decode(""), id);
                    } else {
                        sendResult(context, 200, id);
                        saveOaid(id, callback);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (!inAsync) {
                        sendResult(context, errorCode, "");
                        AccountManager.getInstance().refreshAsync(4);
                    }
                }
            });
            helper.requestOaid(context);
            return;
        }
        // 服务端下发了配置时，通过OaidRequest请求oaid
        new OaidRequest(new OaidRequest.OaidListener() {
            @Override
            public void onSuccess(@NonNull String result) {
                if (inAsync) {
                    AppSdk.setAndPostEvent(result);
                    // 更新内存中的值，并存入本地
                    oaid = result;
                    store.putString(StringDecoder.decode(""), result);
                } else {
                    sendResult(context, 200, result);
                    saveOaid(result, callback);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (!inAsync) {
                    sendResult(context, errorCode, "");
                    AccountManager.getInstance().refreshAsync(4);
                }
            }
        }).send(context, config.getOaidUrl());
    }

    private void sendResult(Context context, int status, String id) {
        // Example: a start of 1000 ms and a current elapsedRealtime of 1250 ms give 250 ms. The
        // reset happens before the reported check, so a new request is allowed even when no event
        // is sent.
        long durationMillis = SystemClock.elapsedRealtime() - requestStartTime;
        Logger.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + durationMillis + StringDecoder.decode("") + status + StringDecoder.decode("") + id);
        requestStartTime = -1;
        if (reported) return;
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), durationMillis);
            data.put(StringDecoder.decode(""), status == 200);
            if (status != 200) {
                String msg = StringDecoder.decode("");
                // Known failure codes pick their own message. Any other non-200 code, such as one
                // passed through from MiitHelper or OaidRequest, keeps the default.
                switch (status) {
                    case 1008611:
                        msg = StringDecoder.decode("");
                        break;
                    case 1008615:
                        msg = StringDecoder.decode("");
                        break;
                    case 1008612:
                        msg = StringDecoder.decode("");
                        break;
                    case 1008613:
                        msg = StringDecoder.decode("");
                        break;
                    case 500:
                        msg = StringDecoder.decode("");
                        break;
                    default:
                }
                data.put(StringDecoder.decode(""), msg);
            } else {
                data.put(StringDecoder.decode(""), id);
            }
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        EventTracker2.getInstance().trackEvent(StringDecoder.decode(""), data);
        // 持久化记录已发送过的状态
        store.putBoolean(StringDecoder.decode(""), true);
        reported = true;
        // Example: a 500 while the network is up sets fallback, so later getOaid calls with no
        // cached id skip the foreground request. A 500 while offline leaves it unset.
        if (status == 500 && DeviceInfo2.isNetworkConnected(context)) {
            fallback = true;
            // 持久化记录回退状态
            store.putBoolean(StringDecoder.decode(""), true);
        }
    }

    /**
     * The callback runs before the id is persisted, on whichever thread delivered the result.
     * refreshAsync(3) follows a delivered id, while the failure paths use 4.
     */
    private void saveOaid(String id, Runnable callback) {
        AppSdk.setAndPostEvent(id);
        if (callback != null) {
            callback.run();
        }
        // 存入本地
        store.putString(StringDecoder.decode(""), id);
        AccountManager.getInstance().refreshAsync(3);
    }

    /**
     * Static accessor for the ConfigStore that holds the id and both flags.
     */
    public static ConfigStore getStore(DeviceIdManager manager) {
        return manager.store;
    }
}
