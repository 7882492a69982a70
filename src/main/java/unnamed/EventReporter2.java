/*
 * Builds analytics events as JSON and hands them to EventSender, with one shared instance per
 * process. Each public report method fixes an event type number and goes through reportEvent or
 * straight to buildEvent. buildEvent fills the fields, adds the user's current city and device
 * values, then calls dispatch. dispatch picks the endpoint from the type, lifts the nested
 * object's keys to the top level and sends the event. uploadEvent is a separate path through
 * EventStore, and the constructor is private, so callers obtain the object through getInstance.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter2 {
    /**
     * The application context is kept so the long-lived singleton does not hold on to an activity.
     */
    private Context context;
    private EventStore uploader;
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance.
     */
    private static volatile EventReporter2 instance;

    private EventReporter2(Context context) {
        this.context = context.getApplicationContext();
        uploader = new EventStore(context.getApplicationContext());
    }

    private void dispatch(@NonNull JSONObject event, int eventType) {
        String url = "";
        // Types 0, 1, 3, 4, 5 and 6 each select an endpoint; any other type leaves url empty, and
        // the early return below drops the event unsent.
        if (eventType == 0) {
            url = StringDecoder.decode("");
        } else if (eventType == 1) {
            url = StringDecoder.decode("");
        } else if (eventType == 3) {
            url = StringDecoder.decode("");
        } else if (eventType == 4) {
            url = StringDecoder.decode("");
        } else if (eventType == 5) {
            url = StringDecoder.decode("");
        } else if (eventType == 6) {
            url = StringDecoder.decode("");
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Flatten the nested object into the top level of the event
        JSONObject innerObject = event.optJSONObject(StringDecoder.decode(""));
        if (innerObject != null) {
            // The nested object is removed before its keys are copied, so its content is sent
            // once, at the top level.
            event.remove(StringDecoder.decode(""));
            try {
                Iterator<String> keys = innerObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Copied keys replace top-level keys of the same name; e.g. {a:1} plus a
                    // nested {a:5, b:2} becomes {a:5, b:2}.
                    event.put(key, innerObject.opt(key));
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        EventSender.getInstance().send(context, url, event);

    }

    /**
     * Fills a fresh JSONObject field by field and always ends in dispatch.
     */
    private void buildEvent(String configId, String category, String label, int itemId, int eventType, AdConfig3 config, Map<String, Object> extraData, Map<String, Object> nestedParams) {
        JSONObject event = new JSONObject();
        int configIdInt = -1;
        try {
            // A non-numeric or null configId, such as "abc", makes parseInt throw, and configIdInt
            // stays -1.
            configIdInt = Integer.parseInt(configId);
        } catch (Exception e) {

        }
        try {
            event.put(StringDecoder.decode(""), configIdInt);
            event.put(StringDecoder.decode(""), category);
            event.put(StringDecoder.decode(""), eventType);
            event.put(StringDecoder.decode(""), label);
            // An itemId of 7 is sent as "7"; an itemId of 0 or below is sent as an empty string.
            event.put(StringDecoder.decode(""), itemId > 0 ? String.valueOf(itemId) : "");
            event.put(StringDecoder.decode(""), StringDecoder.decode(TextUtils.equals(category, StringDecoder.decode("")) ? "" : ""));
            if (extraData != null) {
                // Extra entries are written after the fixed fields, so an entry with the same key
                // overwrites them.
                for (Map.Entry<String, Object> entry : extraData.entrySet()) {
                    event.put(entry.getKey(), entry.getValue());
                }
            }
            if (nestedParams == null) {
                nestedParams = new HashMap<>();
            }
            // AccountService must be registered with ServiceLocator; a null UserInfo yields a null
            // city.
            AccountService accountService = ServiceLocator.get(AccountService.class);
            UserInfo userInfo = accountService.getUserInfo();
            String city = userInfo == null ? null : userInfo.getCurrentCity();
            // When the caller passes a map, the city entry is added to that same map.
            nestedParams.put(StringDecoder.decode(""), city);
            JSONObject nestedParamsObject = new JSONObject(nestedParams);
            event.put(StringDecoder.decode(""), nestedParamsObject);
            DeviceInfo4 deviceInfo4 = ServiceLocator.get(DeviceInfo4.class);
            int primaryValue = deviceInfo4.getPrimaryValue(context);
            // Only positive device values are added; 0 or a negative value leaves the field out.
            if (primaryValue > 0) {
                event.put(StringDecoder.decode(""), primaryValue);
            }
            int secondaryValue = deviceInfo4.getSecondaryValue(context);
            if (secondaryValue > 0) {
                event.put(StringDecoder.decode(""), secondaryValue);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatch(event, eventType);

    }

    private void reportEvent(String configId, String category, String label, int itemId, int eventType, AdConfig3 config, Map<String, Object> extraData) {
        buildEvent(configId, category, label, itemId, eventType, config, extraData, null);
    }


    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static EventReporter2 getInstance(Context context) {
        if (instance == null) {
            synchronized (EventReporter2.class) {
                if (instance == null) {
                    instance = new EventReporter2(context);
                }
            }
        }
        return instance;
    }

    /**
     * config must be non-null here because its id is read directly; type 1 is used.
     */
    public void reportClick(AdConfig3 config, String category, String label, int itemId, Map<String, Object> extraData) {
        reportEvent(config.getId(), category, label, itemId, 1, config, extraData);
    }

    public void reportShow(String configId, String category, String label, int itemId, Map<String, Object> extraData) {

        reportEvent(configId, category, label, itemId, 2, null, extraData);

    }

    public void reportError(String configId, String category, String label, int itemId, Map<String, Object> extraData) {
        reportEvent(configId, category, label, itemId, 4, null, extraData);

    }

    public void reportLaunch(AdConfig3 config, String category, String label, int itemId, Map<String, Object> extraData) {
        reportEvent(config.getId(), category, label, itemId, 0, config, extraData);

    }

    public void reportExpose(String configId, String category, String label, int itemId, Map<String, Object> extraData) {
        reportEvent(configId, category, label, itemId, 3, null, extraData);

    }

    /**
     * The category is fixed to a decoded constant and the type is 5.
     */
    public void reportGeneral(String configId, String label, int itemId, Map<String, Object> extraData) {
        reportEvent(configId, StringDecoder.decode(""), label, itemId, 5, null, extraData);
    }

    /**
     * The WithExtras variants skip reportEvent so they can pass nestedParams to buildEvent.
     */
    public void reportClickWithExtras(AdConfig3 config, String category, String label, int itemId, Map<String, Object> extraData, Map<String, Object> nestedParams) {
        buildEvent(config.getId(), category, label, itemId, 6, config, extraData, nestedParams);
    }

    public void reportLaunchWithExtras(AdConfig3 config, String category, String label, int itemId, Map<String, Object> extraData, Map<String, Object> nestedParams) {
        buildEvent(config.getId(), category, label, itemId, 0, config, extraData, nestedParams);
    }

    public void reportExposeWithExtras(AdConfig3 config, String category, String label, int itemId, Map<String, Object> extraData, Map<String, Object> nestedParams) {
        buildEvent(config.getId(), category, label, itemId, 1, config, extraData, nestedParams);
    }

    /**
     * Uploads an event through the event store and logs the result.
     */
    public void uploadEvent(int type, String appIdListJson, String packageName, String strategy, String customParams) {
        // Both callbacks only log, the success message or the error's message, and nothing reaches
        // the caller.
        uploader.upload(
                type,
                appIdListJson,
                packageName,
                strategy,
                customParams,
                jsonObject -> Logger.logDebug(null, StringDecoder.decode("")),
                error -> Logger.logError(null, StringDecoder.decode("") + error.getMessage())
        );
    }
}
