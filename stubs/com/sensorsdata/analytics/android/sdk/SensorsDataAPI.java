// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android.sdk), which no registry serves: keeps events in memory, sends nothing.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the user id, profile and super properties, and the events tracked since the last flush.
 * A tracked event goes through the track callback and the event listeners as in the SDK; flush drops
 * the kept events instead of sending them.
 */
public class SensorsDataAPI {
    private static SensorsDataAPI instance;

    private SAConfigOptions options;
    private boolean log;
    private String distinctId;
    private final JSONObject profile = new JSONObject();
    private final JSONObject superProperties = new JSONObject();
    private final List<SAEventListener> listeners = new ArrayList<>();
    private final List<JSONObject> pending = new ArrayList<>();
    private SensorsDataTrackEventCallBack trackEventCallBack;

    public static synchronized void startWithConfigOptions(Context context, SAConfigOptions options) {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        instance.options = options;
        instance.log = options.log;
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    public void enableLog(boolean enable) {
        log = enable;
    }

    public void identify(String id) {
        distinctId = id;
        for (SAEventListener l : new ArrayList<>(listeners)) {
            l.identify();
        }
    }

    public void profileSetOnce(JSONObject properties) {
        if (properties == null) {
            return;
        }
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!profile.has(key)) {
                put(profile, key, properties.opt(key));
            }
        }
    }

    public void registerSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(superProperties, key, properties.opt(key));
        }
    }

    public void addEventListener(SAEventListener listener) {
        listeners.add(listener);
    }

    public void setTrackEventCallBack(SensorsDataTrackEventCallBack callBack) {
        trackEventCallBack = callBack;
    }

    /**
     * Every call tracks the event again and adds no install details, unlike the SDK, which records
     * installation only once per install and adds channel and device properties.
     */
    public void trackInstallation(String eventName) {
        track(eventName);
    }

    /** Fragment page views are tracked automatically from then on; the stand-in tracks no pages. */
    public void trackFragmentAppViewScreen() {
    }

    public void flush() {
        synchronized (pending) {
            pending.clear();
        }
    }

    private void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject eventProperties) {
        JSONObject properties = new JSONObject();
        if (eventProperties != null) {
            for (Iterator<String> keys = eventProperties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(properties, key, eventProperties.opt(key));
            }
        }
        // Super properties are copied after the event's own, so a shared key takes the super value
        // (event {a:1} with super {a:2} keeps a=2), unlike the SDK, where the event's own property
        // wins. No preset properties or event time are added here either.
        for (Iterator<String> keys = superProperties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(properties, key, superProperties.opt(key));
        }
        if (trackEventCallBack != null && !trackEventCallBack.onTrackEvent(eventName, properties)) {
            return;
        }
        JSONObject event = new JSONObject();
        put(event, "event", eventName);
        put(event, "distinct_id", distinctId);
        put(event, "properties", properties);
        synchronized (pending) {
            pending.add(event);
        }
        for (SAEventListener l : new ArrayList<>(listeners)) {
            l.trackEvent(event);
        }
    }

    private static void put(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (JSONException ignored) {
            // keys are never null here
        }
    }
}
