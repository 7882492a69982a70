/*
 * Collects analytics events and sends them either down an enriched path, to a per-event reporter,
 * or to a network dispatcher that takes Volley callbacks. Until privacy is accepted, every call
 * that reaches dispatchEvent queues the event in memory instead of sending it. A later
 * flush(false) reads the device id, builds the shared device parameters and replays the queue. A
 * persistent JSON store holds caller-supplied properties that are merged into each enriched event,
 * and all access to it is synchronized on the store. A single instance is created through the
 * holder class.
 */
package unnamed;

import com.android.volley.Response;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportClient {
    /**
     * Persisted properties; each read-modify-write happens inside synchronized(store) so
     * concurrent putData and removeKey calls do not lose each other's changes.
     */
    private final JsonStorage store;
    /**
     * Unmodifiable map from buildCommonParams; it stays null when the instance is built before
     * privacy acceptance, until flush(false) builds it.
     */
    private Map<String, Object> commonParams;
    /**
     * Reached only through InstanceHolder; device data is read here only if privacy was already
     * accepted when the instance is first created.
     */
    private ReportClient() {
        if (AppSdk.isPrivacyAccepted()) {
            this.deviceId = DeviceInfo2.getAndroidId(AppSdk.getAppContext());
            this.commonParams = buildCommonParams();
        }
        this.store = new JsonStorage();
        this.sessionProvider = new SessionHelper(); // 獲得日期
    }
    public interface EventKeys {
        String KEY_TYPE = StringDecoder.decode("");
        String KEY_NAME = StringDecoder.decode("");
        String KEY_DATA = StringDecoder.decode("");
    }
    public static ReportClient getInstance() {
        return ReportClient.InstanceHolder.get();
    }
    public static class InstanceHolder {
        /**
         * Class initialization runs this once, on the first call to get(), even when several
         * threads call getInstance concurrently.
         */
        private static final ReportClient INSTANCE = new ReportClient();

        private InstanceHolder() {

        }

        public static ReportClient get() {
            return INSTANCE;
        }
    }
    /**
     * The listeners are used only on the EventDispatcher branch; if privacy is not yet accepted
     * they are lost, since PendingEntry keeps no listeners.
     */
    public void reportWithCallback(JSONObject data,
                                   Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
        dispatchEvent(StringDecoder.decode(""),
                null,
                data,
                listener, errorListener);
    }
    public void trackEvent(String eventName, JSONObject data) {
        logEvent(StringDecoder.decode(""), eventName, data);
    }
    private void logEvent(String type, String name, JSONObject data) {
        dispatchEvent(type, name, data,
                null, null);
    }
    public void logMessage(String name) {
        // An empty JSONObject gives the merge step a non-null source.
        logEvent(StringDecoder.decode(""), name, new JSONObject());
    }
    /**
     * Each lookup that can fail is caught, so a failure leaves out only that group of fields and
     * the map is still built.
     */
    private Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            // If the lookup or a getter throws, the remaining SDK fields are skipped silently,
            // while the ones already put stay.
            DeviceInfo3 deviceInfo = ServiceLocator.get(DeviceInfo3.class);
            params.put(StringDecoder.decode(""), deviceInfo.getSdkVersionName());
            params.put(StringDecoder.decode(""), deviceInfo.getSDKVersionCode());
            params.put(StringDecoder.decode(""), deviceInfo.getSDKVersionCode());
        } catch (Exception e) {
        }

        String systemVersion = Build.VERSION.RELEASE;
        // A null release string is replaced by a decoded default so the field is always present.
        params.put(StringDecoder.decode(""), systemVersion == null ? StringDecoder.decode("") : systemVersion);
        params.put(StringDecoder.decode(""), JsonHelper.getPlatform());

        String manufeacturer = Build.MODEL;
        // A null or empty model gets a placeholder; otherwise surrounding spaces are trimmed.
        if (TextUtils.isEmpty(manufeacturer)) {
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            params.put(StringDecoder.decode(""), manufeacturer.trim());
        }

        try {
            PackageInfo packageInfo = AppSdk.getAppContext().getPackageManager()
                    .getPackageInfo(AppSdk.getAppContext().getPackageName(), 0);
            params.put(StringDecoder.decode(""), packageInfo.versionName);
        } catch (Exception e) {
            Logger.logError(logTag, StringDecoder.decode(""));
            Logger.logThrowable(logTag, e);
        }

        // These metrics are the fallback size if the window lookup below fails.
        DisplayMetrics displaysMetrics = AppSdk.getAppContext().getResources().getDisplayMetrics();
        int width = displaysMetrics.widthPixels;
        int height = displaysMetrics.heightPixels;

        try {
            WindowManager wm = (WindowManager) AppSdk.getAppContext().getSystemService(StringDecoder.decode(""));
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();

            // 标准Android获取方式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point size = new Point();
                display.getRealSize(size);
                width = size.x;
                height = size.y;
            }

            params.put(StringDecoder.decode("") , JsonHelper.scaleWidth(rotation, width, height));
            params.put(StringDecoder.decode("") , JsonHelper.scaleHeight(rotation, width, height));
        } catch (Exception e) {
            // 捕获所有异常，保证使用原始数据
            params.put(StringDecoder.decode(""), width);
            params.put(StringDecoder.decode(""), height);
        }

        // The device id is added only when it is non-empty.
        if (!TextUtils.isEmpty(deviceId)) {
            params.put(StringDecoder.decode(""), deviceId);
        }
        // Unmodifiable, because the same map is shared by every enriched event.
        return Collections.unmodifiableMap(params);
    }

    private void dispatchEvent(String type, String name, JSONObject data,
                               Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        if (!AppSdk.isPrivacyAccepted()) {
            appendEntry(type, name, data);
            return;
        }

        // Enriched path: extra starts as a copy of the common parameters, then the stored
        // properties and finally the event data are merged into it, in that order.
        if (StringDecoder.decode("").equals(type)) {
            try {
                // Building a JSONObject from the map gives a fresh object, so the puts below never
                // touch commonParams.
                JSONObject extra = new JSONObject(commonParams);
                synchronized (store) {
                    JSONObject cachedParams = store.read();
                    JsonHelper.merge(cachedParams, extra);
                }
                JsonHelper.merge(data, extra);

                String netType = NetworkUtils2.getNetworkType(AppSdk.getAppContext());
                // Stores both a flag from comparing the network type with a decoded constant and
                // the raw type string.
                extra.put(StringDecoder.decode(""), netType.equals(StringDecoder.decode("")));
                extra.put(StringDecoder.decode(""), netType);
                long now = System.currentTimeMillis();
                extra.put(StringDecoder.decode(""), isSameDate(now));

                // When both key checks pass, a value from the common parameters is written into
                // extra after the merges.
                if (extra.has(StringDecoder.decode("")) && commonParams.containsKey(StringDecoder.decode(""))) {
                    extra.put(StringDecoder.decode(""), commonParams.get(StringDecoder.decode("")));
                }

                // Debug output wraps extra under the event name and pretty-prints it.
                if ((AppSdk.isConfigEnabled())) {
                    JSONObject echoObject = new JSONObject();
                    echoObject.put(name, extra);
                    Logger.logDebug(StringDecoder.decode(""), JsonUtils.formatJson(echoObject.toString()));
                }

                EventReporter3.getInstance(AppSdk.getAppContext()).dispatchEvent(name, extra);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Dispatcher path: data is copied into a fresh object, and the type picks sendRequest
            // or sendEvent; any other type is dropped without a message.
            JSONObject eventData;
            try {
                eventData = new JSONObject();
                JsonHelper.merge(data, eventData);
                if (StringDecoder.decode("").equals(type)) {
                    EventDispatcher.getInstance().sendRequest(eventData, listener, errorListener);
                } else if (StringDecoder.decode("").equals(type)) {
                    EventDispatcher.getInstance().sendEvent(eventData, listener, errorListener);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void appendEntry(String type, String name, JSONObject data) {
        // The queue is created lazily on the first event seen before privacy acceptance.
        if (pendingEntries == null) {
            pendingEntries = new ArrayList<>();
        }
        synchronized (pendingEntries) {
            pendingEntries.add(new PendingEntry(type, name, data));
        }
    }

    /**
     * The entry stores the caller's JSONObject by reference, so changes the caller makes before
     * replay are sent.
     */
    public class PendingEntry {
        public String type;
        public String name;
        public JSONObject data;

        public PendingEntry(String type, String name, JSONObject data) {
            this.type = type;
            this.name = name;
            this.data = data;
        }
    }

    public void putData(JSONObject data) {
        // A null argument is ignored; otherwise the data is merged into the stored object and
        // written back.
        if (data == null) {
            return;
        }
        synchronized (store) {
            JSONObject currentData = store.read();
            JsonHelper.merge(data, currentData);
            store.write(currentData);
        }
    }

    public void logJson(JSONObject test) {
        logEvent(StringDecoder.decode(""), null, test);
    }

    public void clearStore() {
        synchronized (store) {
            store.write(new JSONObject());
        }
    }

    /**
     * Removing a key that is absent leaves the stored content unchanged, but it is still written
     * back.
     */
    public void removeKey(String key) {
        synchronized (store) {
            JSONObject data = store.read();
            data.remove(key);
            store.write(data);
        }
    }

    /**
     * Passing true does nothing; false refreshes the device id and common parameters and then
     * replays the queued entries in arrival order before clearing them.
     */
    public void flush(boolean isDienst) {
        if (!isDienst) {
            deviceId = DeviceInfo2.getAndroidId(AppSdk.getAppContext());
            commonParams = buildCommonParams();

            if (pendingEntries != null) {
                synchronized (pendingEntries) {
                    for (PendingEntry entry : pendingEntries) {
                        logEvent(entry.type, entry.name, entry.data);
                    }
                    pendingEntries.clear();
                }
            }
        }
    }

    /**
     * Created on first use and then reused by isSameDate.
     */
    private SimpleDateFormat dateFormat;
    private final SessionHelper sessionProvider;
    private List<PendingEntry> pendingEntries; // 缓存行为数据
    private static final String logTag = StringDecoder.decode("");
    private String deviceId = null;

    /**
     * Returns true when no session date is stored; otherwise it compares the session date with the
     * given time formatted by the decoded pattern.
     */
    private boolean isSameDate(long when) {
        String sessionDate = sessionProvider.getSessionDate();
        if (TextUtils.isEmpty(sessionDate)) {
            return true;
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        }
        return sessionDate.equals(dateFormat.format(when));
    }

    public JSONObject getData() {
        // The object returned is whatever store.read() gives back, read while holding the store
        // lock.
        synchronized (store) {
            return store.read();
        }
    }
}
