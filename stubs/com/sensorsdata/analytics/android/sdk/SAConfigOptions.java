// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android.sdk), which no registry serves: keeps events in memory, sends nothing.
package com.sensorsdata.analytics.android.sdk;

/** The settings given to SensorsDataAPI.startWithConfigOptions. */
public class SAConfigOptions {
    final String serverUrl;
    boolean heatMap;
    int autoTrackEventType;
    boolean log;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions enableHeatMap(boolean enable) {
        heatMap = enable;
        return this;
    }

    public SAConfigOptions setAutoTrackEventType(int type) {
        autoTrackEventType = type;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        log = enable;
        return this;
    }
}
