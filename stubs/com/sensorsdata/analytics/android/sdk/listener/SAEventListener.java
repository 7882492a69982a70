// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android.sdk), which no registry serves: keeps events in memory, sends nothing.
package com.sensorsdata.analytics.android.sdk.listener;

import org.json.JSONObject;

public interface SAEventListener {
    void trackEvent(JSONObject event);

    void login();

    void logout();

    void identify();

    void resetAnonymousId();
}
