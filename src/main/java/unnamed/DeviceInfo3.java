package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * The host app's device and context service, registered in ServiceLocator.
 */
public interface DeviceInfo3 {

    Context getContext();

    /** Whether the app is in its online state, in which events are kept back until flushed. */
    boolean isOnline();

    /** Hands one data record (its name and values) to the host. */
    void putData(String name, JSONObject data);

    /** The version name and code of the host's SDK (common params of the reports). */
    String getSdkVersionName();

    int getSDKVersionCode();
}
