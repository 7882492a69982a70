// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android.sdk), which no registry serves: keeps events in memory, sends nothing.
package com.sensorsdata.analytics.android.sdk;

import org.json.JSONObject;

/** Asked before an event is kept; false drops it. */
public interface SensorsDataTrackEventCallBack {
    boolean onTrackEvent(String eventName, JSONObject properties);
}
